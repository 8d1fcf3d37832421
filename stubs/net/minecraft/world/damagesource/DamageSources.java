// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Explosion;

public class DamageSources {
    public DamageSource arrow(AbstractArrow arrow, Entity owner) { return new DamageSource("arrow", arrow, owner); }

    public DamageSource explosion(Explosion explosion) {
        Entity source = explosion.getDirectSourceEntity();
        return new DamageSource("explosion", source, source instanceof Projectile projectile ? projectile.getOwner() : source);
    }

    public DamageSource sonicBoom(Entity attacker) { return new DamageSource("sonic_boom", attacker, attacker); }
    public DamageSource lightningBolt() { return new DamageSource("lightning_bolt", null, null); }
}
