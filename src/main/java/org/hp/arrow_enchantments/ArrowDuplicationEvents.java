/*
 * On the server, once every configured interval, adds arrows to the first Duplication-enchanted
 * arrow stack in a player's inventory: a set number per capped level, never past the stack's
 * maximum size.
 */
package org.hp.arrow_enchantments;

import net.minecraft.SharedConstants;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = Arrow_enchantments.MODID)
public final class ArrowDuplicationEvents {
    private ArrowDuplicationEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        int intervalTicks = Config.DUPLICATION_INTERVAL_SECONDS.get() * SharedConstants.TICKS_PER_SECOND;
        // The handler runs on ticks that are whole multiples of the interval; for example, 10
        // seconds gives 200 ticks, so it runs on ticks 200, 400 and so on.
        if (player.level().isClientSide || player.tickCount % intervalTicks != 0) {
            return;
        }

        int arrowsPerLevel = Config.DUPLICATION_ARROWS_PER_LEVEL.get();
        if (arrowsPerLevel <= 0) {
            return;
        }

        Inventory inventory = player.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (!ArrowStackUtils.isArrow(stack)) {
                continue;
            }
            int level = ArrowStackUtils.getEnchantmentLevel(stack, ModEnchantments.DUPLICATION);
            if (level <= 0) {
                continue;
            }

            int availableSpace = stack.getMaxStackSize() - stack.getCount();
            int configuredLevel = Math.min(level, Config.DUPLICATION_MAX_LEVEL.get());
            // For example, level 3 capped at 2 with 4 per level wants 8 arrows, but a stack of 60
            // out of 64 has room for only 4.
            int arrowsToAdd = Math.min(configuredLevel * arrowsPerLevel, availableSpace);
            // A full stack adds nothing, yet the return below still ends the scan, so stacks in
            // later slots are left as they are.
            if (arrowsToAdd > 0) {
                stack.grow(arrowsToAdd);
            }
            // Only the first enchanted arrow stack is refilled per interval
            return;
        }
    }
}
