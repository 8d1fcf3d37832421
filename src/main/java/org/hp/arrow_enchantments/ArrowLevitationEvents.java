/*
 * Turns off gravity for an arrow whose ammunition carries Levitation at any level; the level
 * itself is not kept.
 */
package org.hp.arrow_enchantments;

import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;

public final class ArrowLevitationEvents {
    private ArrowLevitationEvents() {
    }

    public static void copyLevitationEnchantment(AbstractArrow arrow, ItemStack ammunition) {
        if (ArrowStackUtils.getEnchantmentLevel(ammunition, ModEnchantments.LEVITATION) > 0) {
            arrow.setNoGravity(true);
        }
    }
}
