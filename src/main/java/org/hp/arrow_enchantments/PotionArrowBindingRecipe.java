/*
 * Crafting recipe that binds a potion to an arrow. Exactly one arrow and one potion item yield a
 * single arrow with the potion recorded through ArrowStackUtils.setBoundPotion. The potion-arrow
 * enchantment is added at level 1 when the arrow lacks it. Matching and assembly share one scan,
 * findInputs.
 */
package org.hp.arrow_enchantments;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public final class PotionArrowBindingRecipe extends CustomRecipe {
    /**
     * Shared result for every failed scan; isValid is false for it because both stacks are empty.
     */
    private static final RecipeInputs EMPTY_INPUTS = new RecipeInputs(ItemStack.EMPTY, ItemStack.EMPTY);

    public PotionArrowBindingRecipe(CraftingBookCategory category) {
        super(category);
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        return findInputs(input).isValid();
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        RecipeInputs inputs = findInputs(input);
        if (!inputs.isValid()) {
            return ItemStack.EMPTY;
        }

        // The result is always one arrow, however many are in the input slot.
        ItemStack result = inputs.arrow().copyWithCount(1);
        ArrowStackUtils.setBoundPotion(result, inputs.potion(), registries);
        // Enchants only when the level is missing, so an existing higher level is kept.
        if (ArrowStackUtils.getEnchantmentLevel(result, ModEnchantments.POTION_ARROW) <= 0) {
            result.enchant(registries.lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(ModEnchantments.POTION_ARROW), 1);
        }
        return result;
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return width >= 2 && height >= 2;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.POTION_ARROW_BINDING.get();
    }

    private static RecipeInputs findInputs(CraftingInput input) {
        ItemStack arrow = ItemStack.EMPTY;
        ItemStack potion = ItemStack.EMPTY;
        int occupiedSlots = 0;
        for (int index = 0; index < input.size(); index++) {
            ItemStack stack = input.getItem(index);
            if (stack.isEmpty()) {
                continue;
            }
            occupiedSlots++;
            if (ArrowStackUtils.isArrow(stack)) {
                if (!arrow.isEmpty()) {
                    return EMPTY_INPUTS;
                }
                arrow = stack;
                continue;
            }
            // Any item that is neither an arrow nor a PotionItem, or a second potion, fails the
            // whole match.
            if (!(stack.getItem() instanceof PotionItem) || !potion.isEmpty()) {
                return EMPTY_INPUTS;
            }
            potion = stack;
        }
        // Exactly two occupied slots, one arrow and one potion, are required; extra items of any
        // kind fail.
        return occupiedSlots == 2 && !arrow.isEmpty() && !potion.isEmpty()
            ? new RecipeInputs(arrow, potion)
            : EMPTY_INPUTS;
    }

    /**
     * Pairs the arrow and potion stacks found by one scan, so matches and assemble see the same
     * inputs.
     */
    private record RecipeInputs(ItemStack arrow, ItemStack potion) {
        private boolean isValid() {
            return !arrow.isEmpty() && !potion.isEmpty();
        }
    }
}
