// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    private LivingEntity target;

    protected Mob(Level level) { super(level); }
    /**
     * Nothing here sets the target, so this stays null.
     */
    public LivingEntity getTarget() { return target; }
}
