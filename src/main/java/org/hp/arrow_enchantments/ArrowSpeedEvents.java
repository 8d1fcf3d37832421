package org.hp.arrow_enchantments;

import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;

public final class ArrowSpeedEvents {
    public static final String SPEED_LEVEL_KEY = "arrow_enchantments_speed_level";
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
     * The level is clamped to the range 0 to max. For example, level 3 with 0.2 per level and a
     * max of 5 gives 1.6.
     */
    public static double getSpeedMultiplier(int level) {
        return 1.0D + Math.min(Math.max(level, 0), Config.SPEED_MAX_LEVEL.get())
            * Config.SPEED_BONUS_PER_LEVEL.get();
    }
}
