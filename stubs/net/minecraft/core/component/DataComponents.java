// Stand-in for Minecraft 1.21.1.
package net.minecraft.core.component;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class DataComponents {
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS =
        new DataComponentType<>("enchantments", ItemEnchantments::save, ItemEnchantments::parse);
    public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS =
        new DataComponentType<>("stored_enchantments", ItemEnchantments::save, ItemEnchantments::parse);
    public static final DataComponentType<CustomData> CUSTOM_DATA =
        new DataComponentType<>("custom_data", CustomData::copyTag, (registries, tag) -> CustomData.of((CompoundTag) tag));
    public static final DataComponentType<PotionContents> POTION_CONTENTS =
        new DataComponentType<>("potion_contents", PotionContents::save, PotionContents::parse);
}
