/*
 * Registers one creative tab, placed after the tools and utilities tab with an arrow icon. It
 * lists an enchanted book at maximum level for each of the twelve mod enchantments.
 */
package org.hp.arrow_enchantments;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModCreativeTabs {
    /**
     * This register must be attached to the mod event bus, which the mod constructor does, for the
     * tab to exist.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
        DeferredRegister.create(Registries.CREATIVE_MODE_TAB, Arrow_enchantments.MODID);

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ARROW_ENCHANTMENTS =
        CREATIVE_MODE_TABS.register("arrow_enchantments", () -> CreativeModeTab.builder()
            .withTabsBefore(CreativeModeTabs.TOOLS_AND_UTILITIES)
            .title(Component.translatable("itemGroup.arrow_enchantments"))
            .icon(() -> new ItemStack(Items.ARROW))
            .displayItems((parameters, output) -> {
                // Enchantments are looked up from the registries the tab is built with. getOrThrow
                // fails if any listed key has no registered enchantment, so each key needs a
                // matching entry.
                HolderLookup.RegistryLookup<Enchantment> enchantmentLookup =
                    parameters.holders().lookupOrThrow(Registries.ENCHANTMENT);
                List.of(
                    ModEnchantments.DUPLICATION,
                    ModEnchantments.EXPLOSION,
                    ModEnchantments.SONIC_WAVE,
                    ModEnchantments.SPLITTING,
                    ModEnchantments.SPEED,
                    ModEnchantments.POTION_ARROW,
                    ModEnchantments.PULL,
                    ModEnchantments.MARK,
                    ModEnchantments.TRACKING,
                    ModEnchantments.FROST,
                    ModEnchantments.LEVITATION,
                    ModEnchantments.THUNDER
                ).forEach(key -> {
                    Holder.Reference<Enchantment> holder = enchantmentLookup.getOrThrow(key);
                    // Each book carries the enchantment's own max level and appears both in the
                    // tab and in search.
                    output.accept(
                        EnchantedBookItem.createForEnchantment(new EnchantmentInstance(holder, holder.value().getMaxLevel())),
                        CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS
                    );
                });
            })
            .build());

    private ModCreativeTabs() {
    }
}
