/*
 * Tags arrows with their ammunition's tracking level and, after each server-side tick at a
 * configured interval, bends the arrow's velocity toward the nearest enemy in range inside a
 * forward cone. Speed is kept while only direction changes. isEnemy is also used by the thunder
 * handler, so changing it affects both.
 */
package org.hp.arrow_enchantments;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber(modid = Arrow_enchantments.MODID)
public final class ArrowTrackingEvents {
    public static final String TRACKING_LEVEL_KEY = "arrow_enchantments_tracking_level";

    private ArrowTrackingEvents() {
    }

    public static void copyTrackingEnchantment(AbstractArrow arrow, ItemStack ammunition) {
        int level = ArrowStackUtils.getEnchantmentLevel(ammunition, ModEnchantments.TRACKING);
        if (level > 0) {
            arrow.getPersistentData().putInt(TRACKING_LEVEL_KEY, level);
        }
    }

    /**
     * Each tick of an arrow is a chance to steer it.
     */
    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        if (event.getEntity() instanceof AbstractArrow arrow) {
            steerArrow(arrow);
        }
    }

    /**
     * Steering runs only on the server, only for arrows with physics, and only on ticks where
     * tickCount is a multiple of the interval. With an interval of 2, that is ticks 0, 2, 4 and so
     * on.
     */
    public static void steerArrow(AbstractArrow arrow) {
        if (arrow.level().isClientSide
            || arrow.isNoPhysics()
            || (arrow.tickCount % Config.TRACKING_STEERING_INTERVAL_TICKS.get()) != 0) {
            return;
        }

        // A missing key reads as 0 and stops here; larger stored levels are capped by config.
        int level = Math.min(arrow.getPersistentData().getInt(TRACKING_LEVEL_KEY), Config.TRACKING_MAX_LEVEL.get());
        if (level <= 0) {
            return;
        }

        Vec3 velocity = arrow.getDeltaMovement();
        double speed = velocity.length();
        // A near-zero speed would make the division below blow up, so such an arrow is left alone.
        if (speed <= 1.0E-8) {
            return;
        }

        Vec3 currentDirection = velocity.scale(1.0 / speed);
        // Example: base 8, 4 per level, level 3 gives 8 + 2*4 = 16 blocks. The result never
        // exceeds 64.
        double range = Math.min(64.0, Config.TRACKING_BASE_RANGE.get() + ((level - 1) * Config.TRACKING_RANGE_PER_LEVEL.get()));
        double rangeSqr = range * range;
        AABB searchBounds = arrow.getBoundingBox().inflate(range);
        Entity owner = arrow.getOwner();
        LivingEntity target = null;
        // Starting the best distance at range squared both enforces the spherical range and lets
        // each accepted candidate tighten the bound, so the loop ends with the nearest match.
        double nearestDistanceSqr = rangeSqr;

        for (LivingEntity candidate : arrow.level().getEntitiesOfClass(LivingEntity.class, searchBounds)) {
            if (!candidate.isAlive() || candidate.isSpectator() || candidate == owner || (owner != null && owner.isAlliedTo(candidate)) || !isEnemy(owner, candidate)) {
                continue;
            }

            Vec3 toCandidate = candidate.getBoundingBox().getCenter().subtract(arrow.position());
            double distanceSqr = toCandidate.lengthSqr();
            // Skips a candidate whose centre coincides with the arrow, which would divide by zero
            // when normalising.
            if (distanceSqr <= 1.0E-8 || distanceSqr > nearestDistanceSqr) {
                continue;
            }

            Vec3 directionToCandidate = toCandidate.scale(1.0 / Math.sqrt(distanceSqr));
            // The dot product of two unit vectors is the cosine of their angle. A minimum of 0.5
            // accepts targets within 60 degrees of the flight direction, so targets behind the
            // arrow are ignored.
            if (currentDirection.dot(directionToCandidate) < Config.TRACKING_MIN_FORWARD_DOT.get()) {
                continue;
            }

            target = candidate;
            nearestDistanceSqr = distanceSqr;
        }

        if (target == null) {
            return;
        }

        Vec3 targetDirection = target.getBoundingBox().getCenter().subtract(arrow.position()).normalize();
        // Example: base 0.2, 0.1 per level, level 3 gives 0.4. The new direction is 0.6 of the
        // current plus 0.4 of the target direction, renormalised; a factor of 1 points straight at
        // the target.
        double steeringFactor = Math.min(1.0, Config.TRACKING_BASE_STEERING.get() + ((level - 1) * Config.TRACKING_STEERING_PER_LEVEL.get()));
        Vec3 adjustedDirection = currentDirection
            .scale(1.0 - steeringFactor)
            .add(targetDirection.scale(steeringFactor))
            .normalize();
        // Skips negligible changes so an arrow already on course is not flagged with an impulse
        // every interval.
        if (adjustedDirection.subtract(currentDirection).lengthSqr() <= 1.0E-8) {
            return;
        }

        // Rescaling the unit direction by the original speed keeps the arrow's speed unchanged.
        arrow.setDeltaMovement(adjustedDirection.scale(speed));
        // Marks the velocity as changed so the server sends the new motion to clients.
        arrow.hasImpulse = true;
    }

    /**
     * Any Enemy (monster) counts regardless of owner. Player against player defers entirely to
     * canHarmPlayer. A mob owner's current target counts, as does any mob currently targeting the
     * owner. With a null owner, only Enemy instances qualify.
     */
    static boolean isEnemy(Entity owner, LivingEntity candidate) {
        if (candidate instanceof Enemy) {
            return true;
        }
        if (candidate instanceof Player targetPlayer && owner instanceof Player shooter) {
            return shooter.canHarmPlayer(targetPlayer);
        }
        if (owner instanceof Mob mobOwner && mobOwner.getTarget() == candidate) {
            return true;
        }
        return owner != null && candidate instanceof Mob target && target.getTarget() == owner;
    }
}
