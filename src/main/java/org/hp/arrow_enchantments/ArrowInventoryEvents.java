package org.hp.arrow_enchantments;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingGetProjectileEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = Arrow_enchantments.MODID)
public final class ArrowInventoryEvents {
    private ArrowInventoryEvents() {
    }

    /**
     * A merge uses both input stacks up whole and gives the overflow to the player. For example,
     * 40 + 40 arrows give a stack of 64 and 16 more in the inventory, or dropped when it is full.
     */
    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        Player player = event.getEntity();
        if (player.level().isClientSide || !(event.getInventory() instanceof CraftingContainer grid)) {
            return;
        }
        CraftingInput input = grid.asCraftInput();
        if (!EnchantedArrowMergeRecipe.isMergeInput(input)) {
            return;
        }
        ItemStack overflow = EnchantedArrowMergeRecipe.getOverflowItem(input);
        if (!overflow.isEmpty()) {
            player.getInventory().placeItemBackInInventory(overflow);
        }
        // The host takes one item from each slot right after this event, so each stack is left at one.
        for (int slot = 0; slot < grid.getContainerSize(); slot++) {
            if (!grid.getItem(slot).isEmpty()) {
                grid.getItem(slot).setCount(1);
            }
        }
    }

    /**
     * A player's single enchanted arrow is never used up as ammunition, and the player is told why.
     */
    @SubscribeEvent
    public static void onGetProjectile(LivingGetProjectileEvent event) {
        if (event.getEntity() instanceof Player player && ArrowStackUtils.isProtectedSingleton(event.getProjectileItemStack())) {
            event.setProjectileItemStack(ItemStack.EMPTY);
            ArrowStackUtils.showProtectedArrowMessage(player);
        }
    }
}
