/*
 * Reads Pull, Mark and Frost levels from an ammunition stack into an arrow's persistent data, then
 * applies them when that arrow hits a living, alive target on the server. Pull pushes the target,
 * Mark gives it Glowing and Frost gives it Slowness, and both effects name the arrow's owner as
 * their source. Pull and the knockback handler both scale their push by getResistanceFactor.
 */
package org.hp.arrow_enchantments;

import net.minecraft.SharedConstants;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

@EventBusSubscriber(modid = Arrow_enchantments.MODID)
public final class ArrowControlEvents {
    /**
     * These keys are where the copy method writes and the impact handler reads, so both sides must
     * use the same strings.
     */
    public static final String PULL_LEVEL_KEY = "arrow_enchantments_pull_level";
    public static final String MARK_LEVEL_KEY = "arrow_enchantments_mark_level";
    public static final String FROST_LEVEL_KEY = "arrow_enchantments_frost_level";

    private ArrowControlEvents() {
    }

    /**
     * Each level is stored only when positive, so an arrow from plain ammunition gets no keys and
     * reads back as level 0 on impact.
     */
    public static void copyControlEnchantments(AbstractArrow arrow, ItemStack ammunition) {
        int pullLevel = ArrowStackUtils.getEnchantmentLevel(ammunition, ModEnchantments.PULL);
        int markLevel = ArrowStackUtils.getEnchantmentLevel(ammunition, ModEnchantments.MARK);
        int frostLevel = ArrowStackUtils.getEnchantmentLevel(ammunition, ModEnchantments.FROST);
        if (pullLevel > 0) {
            arrow.getPersistentData().putInt(PULL_LEVEL_KEY, pullLevel);
        }
        if (markLevel > 0) {
            arrow.getPersistentData().putInt(MARK_LEVEL_KEY, markLevel);
        }
        if (frostLevel > 0) {
            arrow.getPersistentData().putInt(FROST_LEVEL_KEY, frostLevel);
        }
    }

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        if (!(event.getProjectile() instanceof AbstractArrow arrow) || arrow.level().isClientSide || event.isCanceled()) {
            return;
        }
        if (!(event.getRayTraceResult() instanceof EntityHitResult hitResult)
                || !(hitResult.getEntity() instanceof LivingEntity target)
                || !target.isAlive()) {
            return;
        }

        CompoundTag data = arrow.getPersistentData();
        // Caps are applied on impact, not on copy, so a config change affects arrows already in
        // flight; Mark is capped at 1, so its glow time never scales with level.
        int pullLevel = Math.min(data.getInt(PULL_LEVEL_KEY), Config.PULL_MAX_LEVEL.get());
        int markLevel = Math.min(data.getInt(MARK_LEVEL_KEY), 1);
        int frostLevel = Math.min(data.getInt(FROST_LEVEL_KEY), Config.FROST_MAX_LEVEL.get());

        if (pullLevel > 0) {
            applyPull(arrow, target, hitResult.getLocation(), pullLevel);
        }
        if (markLevel > 0) {
            target.addEffect(new MobEffectInstance(
                    MobEffects.GLOWING,
                    Config.MARK_DURATION_SECONDS.get() * SharedConstants.TICKS_PER_SECOND
            ), arrow.getOwner());
        }
        if (frostLevel > 0) {
            // Frost lasts seconds per level times 20 ticks times level; for example, 3 seconds per
            // level at level 2 gives 120 ticks at the configured amplifier.
            target.addEffect(new MobEffectInstance(
                    MobEffects.MOVEMENT_SLOWDOWN,
                    Config.FROST_DURATION_SECONDS_PER_LEVEL.get() * SharedConstants.TICKS_PER_SECOND * frostLevel,
                    Config.FROST_AMPLIFIER.get()
            ), arrow.getOwner());
        }
    }

    private static void applyPull(AbstractArrow arrow, LivingEntity target, Vec3 impactLocation, int level) {
        Vec3 targetCenter = target.getBoundingBox().getCenter();
        // The vector points from the target's centre to the hit point, so the push draws the
        // target toward the side the arrow struck.
        Vec3 pullDirection = impactLocation.subtract(targetCenter);
        // A hit at the centre gives no usable direction, so the reverse of the arrow's flight is
        // used instead; if the arrow has no motion either, nothing is pushed.
        if (pullDirection.lengthSqr() <= 1.0E-8D) {
            Vec3 arrowVelocity = arrow.getDeltaMovement();
            if (arrowVelocity.lengthSqr() <= 1.0E-8D) {
                return;
            }
            pullDirection = arrowVelocity.normalize().scale(-1.0D);
        }

        double resistance = getResistanceFactor(target);
        // The push size is strength per level times level times the resistance factor; for
        // example, 0.5 at level 2 against resistance 0.4 gives 0.5 × 2 × 0.6 = 0.6.
        Vec3 impulse = pullDirection.normalize().scale(Config.PULL_STRENGTH_PER_LEVEL.get() * level * resistance);
        target.push(impulse.x, impulse.y, impulse.z);
    }

    /**
     * The share of a push that knockback resistance lets through. For example, 0.4 lets 0.6 through.
     */
    static double getResistanceFactor(LivingEntity target) {
        return Math.max(0.0D, 1.0D - target.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE));
    }
}
