/*
 * Tags arrows with their ammunition's thunder level and, on the server, turns a hit on a living
 * enemy into a chain of lightning strikes on randomly chosen nearby enemies.
 * copyThunderEnchantment must run when the arrow is created; otherwise the arrow carries no level
 * and the impact handler returns early. The impact handler fires at most once per arrow, because
 * it sets a flag in the same persistent data. It collects enemies around the hit point, draws a
 * random subset whose size depends on level and config caps, and spawns a visual-only bolt on
 * each. Each bolt's damage is handed to ArrowDeferredDamageEvents.
 */
package org.hp.arrow_enchantments;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

import org.slf4j.Logger;

@EventBusSubscriber(modid = Arrow_enchantments.MODID)
public final class ArrowThunderEvents {
    /**
     * The level is stored as an int in the arrow's persistent data; a missing key reads back as 0,
     * which the impact handler treats as not enchanted.
     */
    public static final String THUNDER_LEVEL_KEY = "arrow_enchantments_thunder_level";
    /**
     * Set on the first qualifying impact so that any later impact event for the same arrow returns
     * early and strikes nothing more.
     */
    private static final String THUNDER_TRIGGERED_KEY = "arrow_enchantments_thunder_triggered";
    private static final Logger LOGGER = LogUtils.getLogger();

    private ArrowThunderEvents() {
    }

    /**
     * Writes only when the level is positive, so arrows from plain ammunition never get the key.
     */
    public static void copyThunderEnchantment(AbstractArrow arrow, ItemStack ammunition) {
        int level = ArrowStackUtils.getEnchantmentLevel(ammunition, ModEnchantments.THUNDER);
        if (level > 0) {
            arrow.getPersistentData().putInt(THUNDER_LEVEL_KEY, level);
        }
    }

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        // Ignores non-arrow projectiles, client-side copies and impacts another handler already
        // canceled.
        if (!(event.getProjectile() instanceof AbstractArrow arrow) || !(arrow.level() instanceof ServerLevel level) || event.isCanceled()) {
            return;
        }

        HitResult hitResult = event.getRayTraceResult();
        // Only a direct hit on a living, still-alive entity counts; block hits and dead targets
        // end here.
        if (!(hitResult instanceof EntityHitResult entityHitResult)
            || !(entityHitResult.getEntity() instanceof LivingEntity directTarget)
            || !directTarget.isAlive()) {
            return;
        }

        Entity owner = arrow.getOwner();
        // The hit entity itself must be an enemy of the shooter, using the same rules as tracking.
        if (!ArrowTrackingEvents.isEnemy(owner, directTarget)) {
            return;
        }

        CompoundTag data = arrow.getPersistentData();
        int enchantmentLevel = data.getInt(THUNDER_LEVEL_KEY);
        // The triggered flag is written before the search, so the arrow's thunder is spent even if
        // no candidates are found below.
        if (enchantmentLevel <= 0 || data.getBoolean(THUNDER_TRIGGERED_KEY)) {
            return;
        }
        data.putBoolean(THUNDER_TRIGGERED_KEY, true);

        Vec3 impactPosition = hitResult.getLocation();
        double targetRadius = Config.THUNDER_TARGET_RADIUS.get();
        // A cube of half-width radius gives a cheap first pass; the squared-distance check below
        // trims it to a sphere. With radius 4, a centre offset by (3, 3, 0) lies inside the cube,
        // but 9 + 9 = 18 > 16 excludes it.
        AABB searchBounds = new AABB(
            impactPosition.x - targetRadius,
            impactPosition.y - targetRadius,
            impactPosition.z - targetRadius,
            impactPosition.x + targetRadius,
            impactPosition.y + targetRadius,
            impactPosition.z + targetRadius
        );
        List<LivingEntity> candidates = new ArrayList<>();
        double radiusSqr = targetRadius * targetRadius;
        for (LivingEntity candidate : level.getEntitiesOfClass(LivingEntity.class, searchBounds)) {
            // Uses the same filter as tracking: alive, not spectating, not the owner, not allied
            // to the owner, and an enemy by isEnemy. Distance is measured from the bounding-box
            // centre to the hit point.
            if (candidate.isAlive()
                && !candidate.isSpectator()
                && candidate != owner
                && !(owner != null && owner.isAlliedTo(candidate))
                && ArrowTrackingEvents.isEnemy(owner, candidate)
                && candidate.getBoundingBox().getCenter().distanceToSqr(impactPosition) <= radiusSqr) {
                candidates.add(candidate);
            }
        }
        if (candidates.isEmpty()) {
            LOGGER.debug("Thunder enchantment found no enemy within {} blocks at {}.", targetRadius, impactPosition);
            return;
        }

        int nearbyEnemyCount = candidates.size();
        // Example: enchantment level 3, max level 5, 2 targets per level gives 6 requested. A
        // per-hit cap of 4 lowers that to 4, and only 3 candidates makes it 3.
        int configuredLevel = Math.min(enchantmentLevel, Config.THUNDER_MAX_LEVEL.get());
        int requestedTargetCount = configuredLevel * Config.THUNDER_TARGETS_PER_LEVEL.get();
        int targetCount = Math.min(Math.min(requestedTargetCount, Config.THUNDER_MAX_TARGETS_PER_HIT.get()), candidates.size());
        int struckCount = 0;
        for (int index = 0; index < targetCount; index++) {
            // Removing the chosen index draws without replacement, so no entity is struck twice by
            // one arrow.
            LivingEntity target = candidates.remove(level.getRandom().nextInt(candidates.size()));
            LightningBolt lightning = EntityType.LIGHTNING_BOLT.create(level);
            if (lightning != null) {
                lightning.moveTo(target.getX(), target.getY(), target.getZ());
                // A visual-only bolt deals no damage and starts no fire itself; damage comes only
                // through the deferred queue below.
                lightning.setVisualOnly(true);
                // setCause takes a ServerPlayer, so bolts from non-player shooters have no cause.
                if (owner instanceof ServerPlayer player) {
                    lightning.setCause(player);
                }
                // Only bolts that actually spawned are queued for damage and counted in the log.
                if (level.addFreshEntity(lightning)) {
                    ArrowDeferredDamageEvents.enqueueLightning(level, target, lightning);
                    struckCount++;
                }
            }
        }
        // Logs the uncapped enchantment level, not the level after the config cap.
        LOGGER.debug("Thunder enchantment level {} struck {} of {} random enemies within {} blocks.", enchantmentLevel, struckCount, nearbyEnemyCount, targetRadius);
    }
}
