package org.hp.arrow_enchantments;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * An arrow and a lightning rod give one Thunder arrow. For example, 16 arrows and a rod give one
 * arrow with Thunder I.
 */
public final class ThunderEnchantmentRecipe extends CustomRecipe {
    public ThunderEnchantmentRecipe(CraftingBookCategory category) {
        super(category);
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        return !findArrow(input).isEmpty();
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        ItemStack arrow = findArrow(input);
        if (arrow.isEmpty()) {
            return ItemStack.EMPTY;
        }

        // The copy keeps the arrow's other components and leaves the grid's stack alone, so 16
        // arrows in still give one out.
        ItemStack result = arrow.copyWithCount(1);
        // An arrow that already carries Thunder, at any level, is returned as copied.
        if (ArrowStackUtils.getEnchantmentLevel(result, ModEnchantments.THUNDER) <= 0) {
            result.enchant(registries.lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(ModEnchantments.THUNDER), 1);
        }
        return result;
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return width >= 2 && height >= 2;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.THUNDER_ENCHANTMENT.get();
    }

    /**
     * Exactly two occupied slots are required: one arrow and one lightning rod. A second arrow, a
     * second rod, or any other item returns EMPTY.
     */
    private static ItemStack findArrow(CraftingInput input) {
        ItemStack arrow = ItemStack.EMPTY;
        int rods = 0;
        int occupiedSlots = 0;
        for (int index = 0; index < input.size(); index++) {
            ItemStack stack = input.getItem(index);
            if (stack.isEmpty()) {
                continue;
            }
            occupiedSlots++;
            // The arrow.isEmpty() test sends a second arrow to the else branch, which ends the
            // search at once.
            if (ArrowStackUtils.isArrow(stack) && arrow.isEmpty()) {
                arrow = stack;
            } else if (stack.is(Items.LIGHTNING_ROD)) {
                rods++;
            } else {
                return ItemStack.EMPTY;
            }
        }
        // Rods are counted rather than stopped at one, so an arrow with two rods gives three
        // slots, two rods and EMPTY.
        return occupiedSlots == 2 && rods == 1 ? arrow : ItemStack.EMPTY;
    }
}
