/*
 * Crafting recipe that merges exactly one enchanted arrow stack with one unenchanted arrow stack
 * carrying the same arrow data. It yields the enchanted stack with their combined count, capped at
 * the smallest max stack size involved. getOverflowItem repeats the same arithmetic to report the
 * excess that the result cannot hold. isMergeInput exposes the same match test to code outside the
 * recipe.
 */
package org.hp.arrow_enchantments;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public final class EnchantedArrowMergeRecipe extends CustomRecipe {
    public EnchantedArrowMergeRecipe(CraftingBookCategory category) {
        super(category);
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        return !findEnchantedArrow(input).isEmpty();
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        ItemStack enchantedArrow = findEnchantedArrow(input);
        if (enchantedArrow.isEmpty()) {
            return ItemStack.EMPTY;
        }

        // Example: 40 enchanted plus 50 plain arrows with a max stack of 64 give a result of 64,
        // and getOverflowItem reports 26.
        int count = 0;
        int maxStackSize = enchantedArrow.getMaxStackSize();
        for (int i = 0; i < input.size(); i++) {
            ItemStack stack = input.getItem(i);
            if (!stack.isEmpty()) {
                count += stack.getCount();
                maxStackSize = Math.min(maxStackSize, stack.getMaxStackSize());
            }
        }
        return enchantedArrow.copyWithCount(Math.min(count, maxStackSize));
    }

    public static boolean isMergeInput(CraftingInput input) {
        return !findEnchantedArrow(input).isEmpty();
    }

    /**
     * Must stay in step with assemble, so that result plus overflow always equals the total input
     * count.
     */
    public static ItemStack getOverflowItem(CraftingInput input) {
        ItemStack enchantedArrow = findEnchantedArrow(input);
        if (enchantedArrow.isEmpty()) {
            return ItemStack.EMPTY;
        }

        int count = 0;
        int maxStackSize = enchantedArrow.getMaxStackSize();
        for (int i = 0; i < input.size(); i++) {
            ItemStack stack = input.getItem(i);
            if (!stack.isEmpty()) {
                count += stack.getCount();
                maxStackSize = Math.min(maxStackSize, stack.getMaxStackSize());
            }
        }
        int overflow = count - maxStackSize;
        return overflow > 0 ? enchantedArrow.copyWithCount(overflow) : ItemStack.EMPTY;
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // Needs at least a 2x2 grid.
        return width >= 2 && height >= 2;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.ENCHANTED_ARROW_MERGE.get();
    }

    /**
     * Any non-arrow, a second enchanted stack or a second plain stack fails at once. Afterwards
     * exactly two occupied slots must remain, one of each kind. It returns the input stack itself,
     * which callers copy through copyWithCount before handing it out.
     */
    private static ItemStack findEnchantedArrow(CraftingInput input) {
        ItemStack enchantedArrow = ItemStack.EMPTY;
        ItemStack plainArrow = ItemStack.EMPTY;
        int occupiedSlots = 0;
        for (int i = 0; i < input.size(); i++) {
            ItemStack stack = input.getItem(i);
            if (stack.isEmpty()) {
                continue;
            }
            occupiedSlots++;
            if (!ArrowStackUtils.isArrow(stack)) {
                return ItemStack.EMPTY;
            }
            if (ArrowStackUtils.hasAnyEnchantment(stack)) {
                if (!enchantedArrow.isEmpty()) {
                    return ItemStack.EMPTY;
                }
                enchantedArrow = stack;
            } else {
                if (!plainArrow.isEmpty()) {
                    return ItemStack.EMPTY;
                }
                plainArrow = stack;
            }
        }
        if (occupiedSlots != 2 || enchantedArrow.isEmpty() || plainArrow.isEmpty()) {
            return ItemStack.EMPTY;
        }
        if (!ArrowStackUtils.hasSameArrowData(enchantedArrow, plainArrow)) {
            return ItemStack.EMPTY;
        }
        return enchantedArrow;
    }
}
