/*
 * Stores an arrow's Explosion level in its persistent data and, on its first server-side hit on a
 * living, alive target, sets off an explosion at the arrow's position. After that, each living
 * entity within a configured radius that has any line of sight to the centre takes further damage
 * scaled by the capped level. The level is read from the arrow at impact time, not from the
 * ammunition.
 */
package org.hp.arrow_enchantments;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

@EventBusSubscriber(modid = Arrow_enchantments.MODID)
public final class ArrowExplosionEvents {
    public static final String EXPLOSION_LEVEL_KEY = "arrow_enchantments_explosion_level";
    /**
     * This flag is set once the arrow has exploded, so further impact events from the same arrow
     * do not set it off again.
     */
    private static final String EXPLOSION_TRIGGERED_KEY = "arrow_enchantments_explosion_triggered";

    private ArrowExplosionEvents() {
    }

    public static void copyExplosionEnchantment(AbstractArrow arrow, ItemStack ammunition) {
        int enchantmentLevel = ArrowStackUtils.getEnchantmentLevel(ammunition, ModEnchantments.EXPLOSION);
        if (enchantmentLevel > 0) {
            arrow.getPersistentData().putInt(EXPLOSION_LEVEL_KEY, enchantmentLevel);
        }
    }

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        if (!(event.getProjectile() instanceof AbstractArrow arrow) || arrow.level().isClientSide || event.isCanceled()) {
            return;
        }

        HitResult hitResult = event.getRayTraceResult();
        if (!(hitResult instanceof EntityHitResult entityHitResult)
                || !(entityHitResult.getEntity() instanceof LivingEntity target)
                || !target.isAlive()) {
            return;
        }

        CompoundTag data = arrow.getPersistentData();
        int enchantmentLevel = data.getInt(EXPLOSION_LEVEL_KEY);
        // A missing level reads as 0 and is skipped; the flag is set before the explosion, so each
        // arrow explodes at most once.
        if (enchantmentLevel <= 0 || data.getBoolean(EXPLOSION_TRIGGERED_KEY)) {
            return;
        }

        data.putBoolean(EXPLOSION_TRIGGERED_KEY, true);

        Level level = arrow.level();
        Vec3 center = arrow.position();
        float explosionPower = Config.EXPLOSION_POWER.get().floatValue();
        double damageRadius = Config.EXPLOSION_DAMAGE_RADIUS.get();

        // The arrow is the explosion's source entity and the power comes from config; this call
        // does its own damage, separate from the loop below.
        Explosion explosion = level.explode(
                arrow,
                center.x,
                center.y,
                center.z,
                explosionPower,
                Level.ExplosionInteraction.MOB
        );

        // A cube around the centre narrows the entity search, and the distance check below trims
        // it to a sphere; for example, radius 4 keeps entities within squared distance 16.
        AABB bounds = new AABB(
                center.x - damageRadius,
                center.y - damageRadius,
                center.z - damageRadius,
                center.x + damageRadius,
                center.y + damageRadius,
                center.z + damageRadius
        );
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, bounds)) {
            if (!entity.isAlive() || entity.distanceToSqr(center) > damageRadius * damageRadius) {
                continue;
            }
            // This is the share of the entity with a clear line to the centre, from 0 to 1. A
            // fully blocked entity takes none of the extra damage, while any partial exposure
            // takes all of it.
            float exposure = Explosion.getSeenPercent(center, entity);
            if (exposure <= 0.0F) {
                continue;
            }
            // The level is capped here. For example, 4.0 per level at level 3 with a cap of 2
            // deals 8.0. The invulnerability the explosion just gave is cleared, so all of it lands.
            entity.invulnerableTime = 0;
            entity.hurt(level.damageSources().explosion(explosion), Config.EXPLOSION_DAMAGE_PER_LEVEL.get().floatValue() * Math.min(enchantmentLevel, Config.EXPLOSION_MAX_LEVEL.get()));
        }
    }
}
