/*
 * Tests the crafting recipes. The thunder and potion binding recipes are looked up by id and run
 * with matches, then assemble, on a 2×2 grid. The merge is crafted by a player through a
 * container, so the test also checks the crafted-item handling that returns the overflow and
 * empties the grid.
 */
package org.hp.arrow_enchantments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import org.junit.jupiter.api.Test;
import standin.HostLoader;

class RecipeTest extends LoadedModTest {
    static ItemStack poison() {
        ItemStack potion = new ItemStack(Items.POTION);
        potion.set(DataComponents.POTION_CONTENTS, new PotionContents(Potions.POISON));
        return potion;
    }

    /**
     * Fills the grid row by row and pads it to four slots with EMPTY; more than four stacks make
     * nCopies throw on the negative count.
     */
    static CraftingInput grid(ItemStack... stacks) {
        List<ItemStack> items = new ArrayList<>(List.of(stacks));
        items.addAll(Collections.nCopies(4 - stacks.length, ItemStack.EMPTY));
        return CraftingInput.of(2, 2, items);
    }

    private ItemStack craft(String recipeName, CraftingInput input) {
        CustomRecipe recipe = HostLoader.RECIPES.get(id(recipeName));
        // assemble runs only after matches, as in a crafting grid; a grid that does not match
        // gives EMPTY.
        return recipe.matches(input, level) ? recipe.assemble(input, HostLoader.REGISTRIES) : ItemStack.EMPTY;
    }

    @Test
    void thunderRecipeGivesOneThunderArrowFromAnArrowAndARod() {
        // Sixteen arrows and one rod still give a single arrow at Thunder I.
        ItemStack result = craft("thunder_enchantment", grid(new ItemStack(Items.ARROW, 16), new ItemStack(Items.LIGHTNING_ROD)));
        assertEquals(List.of(1, 1), List.of(result.getCount(), ArrowStackUtils.getEnchantmentLevel(result, ModEnchantments.THUNDER)));
        // A book in place of the rod does not match.
        assertFalse(HostLoader.RECIPES.get(id("thunder_enchantment")).matches(grid(new ItemStack(Items.ARROW), new ItemStack(Items.BOOK)), level));
    }

    @Test
    void potionBindingRecipeBindsThePotionToOneArrow() {
        ItemStack result = craft("potion_arrow_binding", grid(new ItemStack(Items.ARROW, 16), poison()));
        assertEquals(List.of(1, 1), List.of(result.getCount(), ArrowStackUtils.getEnchantmentLevel(result, ModEnchantments.POTION_ARROW)));
        assertEquals(new PotionContents(Potions.POISON),
            ArrowStackUtils.getBoundPotion(result, HostLoader.REGISTRIES).get(DataComponents.POTION_CONTENTS));
        // Two potions with one arrow do not match.
        assertFalse(HostLoader.RECIPES.get(id("potion_arrow_binding")).matches(grid(new ItemStack(Items.ARROW), poison(), poison()), level));
    }

    @Test
    void mergeUsesUpBothStacksAndGivesTheOverflowToThePlayer() {
        Player player = spawn(new Player(level), 0, 0, 0);
        CraftingContainer grid = new CraftingContainer(2, 2);
        grid.setItem(0, enchanted(Items.ARROW, 40, ModEnchantments.SPEED, 1));
        grid.setItem(3, new ItemStack(Items.ARROW, 40));
        ItemStack result = HostLoader.craft(player, grid);
        ItemStack overflow = player.getInventory().getItem(0);
        // 40 + 40 = 80 arrows: the result holds 64 and the other 16 go to the first inventory
        // slot.
        assertEquals(List.of(64, 16), List.of(result.getCount(), overflow.getCount()));
        // The overflow carries the same components as the result.
        assertTrue(ItemStack.isSameItemSameComponents(result, overflow));
        // Both input slots end empty: the handler cuts each stack to one, and the host then takes
        // that one.
        assertTrue(grid.getItem(0).isEmpty() && grid.getItem(3).isEmpty());
    }
}
