/*
 * When an arrow joins a server level, every enchantment-specific value the mod uses is copied from
 * the arrow's pickup stack into its persistent data. The arrow's motion is then scaled once by the
 * Speed multiplier. This runs at HIGH priority, so the splitting handler, registered at the
 * default priority, finds the copied data and the already-boosted velocity.
 */
package org.hp.arrow_enchantments;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

@EventBusSubscriber(modid = Arrow_enchantments.MODID)
public final class ArrowSpeedEvents {
    /**
     * Holds the arrow's raw Speed level. The cap is applied only when the multiplier is computed.
     */
    public static final String SPEED_LEVEL_KEY = "arrow_enchantments_speed_level";
    /**
     * Also set ahead of time on split arrows by ArrowSplittingEvents, so their inherited velocity
     * is not boosted again.
     */
    public static final String SPEED_APPLIED_KEY = "arrow_enchantments_speed_applied";

    private ArrowSpeedEvents() {
    }

    public static void copySpeedEnchantment(AbstractArrow arrow, ItemStack ammunition) {
        int level = ArrowStackUtils.getEnchantmentLevel(ammunition, ModEnchantments.SPEED);
        if (level > 0) {
            arrow.getPersistentData().putInt(SPEED_LEVEL_KEY, level);
        }
    }

    /**
     * Puts the levels of the stack the arrow was made from on the arrow, ahead of the splitting
     * handler, then speeds it up once. For example, Speed III with 0.2 per level multiplies its
     * motion by 1.6; a rejoin or a split arrow, already flagged, keeps its motion.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onArrowJoinLevel(EntityJoinLevelEvent event) {
        if (!(event.getEntity() instanceof AbstractArrow arrow) || !(event.getLevel() instanceof ServerLevel)) {
            return;
        }
        // The stack the arrow was made from is the source for every copy call below.
        ItemStack ammunition = arrow.getPickupItemStackOrigin();
        ArrowControlEvents.copyControlEnchantments(arrow, ammunition);
        ArrowExplosionEvents.copyExplosionEnchantment(arrow, ammunition);
        ArrowKnockbackEvents.copyKnockbackEnchantment(arrow, ammunition);
        ArrowLevitationEvents.copyLevitationEnchantment(arrow, ammunition);
        ArrowPotionEvents.copyPotionBinding(arrow, ammunition);
        ArrowSharpnessEvents.copySharpnessEnchantment(arrow, ammunition);
        ArrowSonicWaveEvents.copySonicWaveEnchantment(arrow, ammunition);
        copySpeedEnchantment(arrow, ammunition);
        ArrowSplittingEvents.copySplittingEnchantment(arrow, ammunition);
        ArrowThunderEvents.copyThunderEnchantment(arrow, ammunition);
        ArrowTrackingEvents.copyTrackingEnchantment(arrow, ammunition);
        CompoundTag data = arrow.getPersistentData();
        // An unenchanted arrow reads level 0 and gets a multiplier of 1.0, so it is still flagged
        // but its motion is unchanged.
        if (!data.getBoolean(SPEED_APPLIED_KEY)) {
            arrow.setDeltaMovement(arrow.getDeltaMovement().scale(getSpeedMultiplier(data.getInt(SPEED_LEVEL_KEY))));
            data.putBoolean(SPEED_APPLIED_KEY, true);
        }
    }

    /**
     * Negative levels are clamped to 0 and high levels to the configured maximum. Level 5 with a
     * maximum of 3 and 0.2 per level gives 1.0 + 3 × 0.2 = 1.6.
     */
    public static double getSpeedMultiplier(int level) {
        return 1.0D + Math.min(Math.max(level, 0), Config.SPEED_MAX_LEVEL.get())
            * Config.SPEED_BONUS_PER_LEVEL.get();
    }
}
