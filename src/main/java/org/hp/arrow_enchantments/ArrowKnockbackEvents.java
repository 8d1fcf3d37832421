package org.hp.arrow_enchantments;

import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;

public final class ArrowKnockbackEvents {
    public static final String KNOCKBACK_LEVEL_KEY = "arrow_enchantments_knockback_level";

    private ArrowKnockbackEvents() {
    }

    /**
     * Records the vanilla Knockback level from the ammunition on the arrow. A level of 0 leaves
     * the key absent.
     */
    public static void copyKnockbackEnchantment(AbstractArrow arrow, ItemStack ammunition) {
        int level = ArrowStackUtils.getEnchantmentLevel(ammunition, Enchantments.KNOCKBACK);
        if (level > 0) {
            arrow.getPersistentData().putInt(KNOCKBACK_LEVEL_KEY, level);
        }
    }
}
