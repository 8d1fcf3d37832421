// Stand-in for Minecraft 1.21.1: recorded by the level, it breaks and hurts nothing itself.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public record Explosion(Entity getDirectSourceEntity, Vec3 center, float radius) {
    // A world without blocks hides nothing from an explosion.
    public static float getSeenPercent(Vec3 center, Entity entity) { return 1.0F; }
}
