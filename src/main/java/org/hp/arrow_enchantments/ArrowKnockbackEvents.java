/*
 * Carries the vanilla Knockback enchantment from ammunition into an arrow's persistent data and,
 * on a server-side hit on a living, alive target, pushes that target sideways using the resistance
 * factor from ArrowControlEvents.
 */
package org.hp.arrow_enchantments;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

@EventBusSubscriber(modid = Arrow_enchantments.MODID)
public final class ArrowKnockbackEvents {
    public static final String KNOCKBACK_LEVEL_KEY = "arrow_enchantments_knockback_level";

    private ArrowKnockbackEvents() {
    }

    /**
     * Only a positive level is written, so an arrow without Knockback reads 0 on impact.
     */
    public static void copyKnockbackEnchantment(AbstractArrow arrow, ItemStack ammunition) {
        int level = ArrowStackUtils.getEnchantmentLevel(ammunition, Enchantments.KNOCKBACK);
        if (level > 0) {
            arrow.getPersistentData().putInt(KNOCKBACK_LEVEL_KEY, level);
        }
    }

    /**
     * Pushes the living target along the arrow's horizontal flight by 0.6 per stored level, as the
     * bow's Punch does, less its knockback resistance, with a lift of 0.1. For example, Knockback
     * II against no resistance gives a push of 1.2.
     */
    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        if (!(event.getProjectile() instanceof AbstractArrow arrow) || arrow.level().isClientSide || event.isCanceled()
                || !(event.getRayTraceResult() instanceof EntityHitResult hitResult)
                || !(hitResult.getEntity() instanceof LivingEntity target)
                || !target.isAlive()) {
            return;
        }
        int level = arrow.getPersistentData().getInt(KNOCKBACK_LEVEL_KEY);
        // The vertical part is dropped before normalising, and a flight straight up or down leaves
        // a zero vector, which normalize returns as zero.
        Vec3 push = arrow.getDeltaMovement().multiply(1.0D, 0.0D, 1.0D).normalize()
            .scale(0.6D * level * ArrowControlEvents.getResistanceFactor(target));
        // A zero push, from level 0, full resistance or vertical flight, skips the hit entirely,
        // so the target gets no lift either.
        if (push.lengthSqr() > 0.0D) {
            target.push(push.x, 0.1D, push.z);
        }
    }
}
