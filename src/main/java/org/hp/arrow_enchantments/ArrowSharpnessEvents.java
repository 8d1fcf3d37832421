/*
 * Stores an arrow's Sharpness level from its ammunition and, whenever a living entity takes damage
 * whose direct source is an arrow, adds a bonus computed from that stored level.
 */
package org.hp.arrow_enchantments;

import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

@EventBusSubscriber(modid = Arrow_enchantments.MODID)
public final class ArrowSharpnessEvents {
    public static final String SHARPNESS_LEVEL_KEY = "arrow_enchantments_sharpness_level";

    private ArrowSharpnessEvents() {
    }

    public static void copySharpnessEnchantment(AbstractArrow arrow, ItemStack ammunition) {
        int level = ArrowStackUtils.getEnchantmentLevel(ammunition, Enchantments.SHARPNESS);
        if (level > 0) {
            arrow.getPersistentData().putInt(SHARPNESS_LEVEL_KEY, level);
        }
    }

    /**
     * Level 1 gives 1.0 and each further level adds 0.5 before the config multiplier, so level 5
     * gives 3.0 times the multiplier; a level of zero or less gives nothing.
     */
    public static float getSharpnessDamageBonus(int level) {
        if (level <= 0) {
            return 0.0F;
        }
        double baseBonus = 1.0D + (0.5D * (level - 1));
        return (float) (baseBonus * Config.SHARPNESS_DAMAGE_MULTIPLIER.get());
    }

    /**
     * Damage dealt directly by an arrow grows by the bonus of its stored Sharpness level. For
     * example, a Sharpness III arrow with a multiplier of 2.0 deals 4.0 more.
     */
    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // An arrow with no stored level reads 0 and so adds 0, which leaves the damage unchanged.
        if (event.getSource().getDirectEntity() instanceof AbstractArrow arrow) {
            event.setAmount(event.getAmount() + getSharpnessDamageBonus(arrow.getPersistentData().getInt(SHARPNESS_LEVEL_KEY)));
        }
    }
}
