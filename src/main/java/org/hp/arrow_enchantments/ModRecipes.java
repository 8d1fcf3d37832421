/*
 * Deferred register for three special crafting-recipe serializers, each built from its recipe's
 * category-only constructor. The recipes return these holders from getSerializer, and the mod
 * constructor attaches the register to the mod bus.
 */
package org.hp.arrow_enchantments;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModRecipes {
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
        DeferredRegister.create(Registries.RECIPE_SERIALIZER, Arrow_enchantments.MODID);

    /**
     * The registry name, here arrow_enchantments:enchanted_arrow_merge, is the recipe type id that
     * recipe data must use to reach this serializer.
     */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<EnchantedArrowMergeRecipe>> ENCHANTED_ARROW_MERGE =
        SERIALIZERS.register("enchanted_arrow_merge", () -> new SimpleCraftingRecipeSerializer<>(EnchantedArrowMergeRecipe::new));

    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<PotionArrowBindingRecipe>> POTION_ARROW_BINDING =
        SERIALIZERS.register("potion_arrow_binding", () -> new SimpleCraftingRecipeSerializer<>(PotionArrowBindingRecipe::new));

    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<ThunderEnchantmentRecipe>> THUNDER_ENCHANTMENT =
        SERIALIZERS.register("thunder_enchantment", () -> new SimpleCraftingRecipeSerializer<>(ThunderEnchantmentRecipe::new));

    private ModRecipes() {
    }
}
