/*
 * Static helpers for arrow item stacks. They recognise arrows, read enchantment levels, decide
 * which stacks count as protected, and show the protection message. They also store a bound potion
 * stack under a custom-data key on an arrow and read it back. hasSameArrowData compares two arrow
 * stacks while ignoring enchantments and that bound potion, so an enchanted arrow can be matched
 * against a plain one of the same kind.
 */
package org.hp.arrow_enchantments;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.Enchantment;

public final class ArrowStackUtils {
    /**
     * A key inside the CUSTOM_DATA component. It sits beside any other custom keys and does not
     * replace them.
     */
    public static final String BOUND_POTION_KEY = "arrow_enchantments_bound_potion";

    private ArrowStackUtils() {
    }

    /**
     * An empty stack is rejected first. After that, either an ArrowItem subclass or membership in
     * the arrows tag is enough.
     */
    public static boolean isArrow(ItemStack stack) {
        return !stack.isEmpty() && (stack.getItem() instanceof ArrowItem || stack.is(ItemTags.ARROWS));
    }

    /**
     * Returns the level of the first matching entry, or 0 when the stack lacks the enchantment.
     */
    public static int getEnchantmentLevel(ItemStack stack, ResourceKey<Enchantment> enchantmentKey) {
        for (var entry : stack.getEnchantments().entrySet()) {
            if (entry.getKey().is(enchantmentKey)) {
                return entry.getIntValue();
            }
        }
        return 0;
    }

    public static boolean hasAnyEnchantment(ItemStack stack) {
        return !stack.isEmpty() && stack.isEnchanted();
    }

    /**
     * Only a single enchanted arrow counts. A stack of two enchanted arrows is not protected.
     */
    public static boolean isProtectedSingleton(ItemStack stack) {
        return stack.getCount() == 1 && hasAnyEnchantment(stack);
    }

    public static void showProtectedArrowMessage(Player player) {
        // Sent only on the server. The true flag shows it on the action bar instead of in chat.
        if (!player.level().isClientSide) {
            player.displayClientMessage(Component.translatable("message.arrow_enchantments.protected_arrow"), true);
        }
    }

    /**
     * The tag is edited as a copy and written back as a new component. This replaces any earlier
     * bound potion and keeps the other custom keys.
     */
    public static void setBoundPotion(ItemStack arrow, ItemStack potion, HolderLookup.Provider registries) {
        CustomData customData = arrow.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = customData.copyTag();
        tag.put(BOUND_POTION_KEY, potion.save(registries));
        arrow.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    public static ItemStack getBoundPotion(ItemStack arrow, HolderLookup.Provider registries) {
        // Without registries the potion can't be parsed, so EMPTY is returned.
        if (registries == null) {
            return ItemStack.EMPTY;
        }
        CustomData customData = arrow.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = customData.copyTag();
        Tag potionTag = tag.get(BOUND_POTION_KEY);
        return potionTag == null
            ? ItemStack.EMPTY
            : ItemStack.parse(registries, potionTag).orElse(ItemStack.EMPTY);
    }

    /**
     * Only checks that the key is present, so an unparseable potion tag still returns true here
     * while getBoundPotion returns EMPTY.
     */
    public static boolean hasBoundPotion(ItemStack arrow) {
        CustomData customData = arrow.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = customData.copyTag();
        return tag.contains(BOUND_POTION_KEY);
    }

    public static boolean hasSameArrowData(ItemStack enchantedArrow, ItemStack plainArrow) {
        // Different item types never match. After this check, every component except enchantments
        // and the bound potion must be equal.
        if (enchantedArrow.getItem() != plainArrow.getItem()) {
            return false;
        }

        ItemStack enchantedCopy = copyWithoutMergeMetadata(enchantedArrow);
        ItemStack plainCopy = copyWithoutMergeMetadata(plainArrow);
        return ItemStack.isSameItemSameComponents(enchantedCopy, plainCopy);
    }

    // Strips enchantments and the bound potion so only the remaining arrow data is compared.
    private static ItemStack copyWithoutMergeMetadata(ItemStack stack) {
        // Works on a copy so the caller's stacks are not changed.
        ItemStack copy = stack.copy();
        copy.remove(DataComponents.ENCHANTMENTS);
        copy.remove(DataComponents.STORED_ENCHANTMENTS);

        CustomData customData = copy.get(DataComponents.CUSTOM_DATA);
        if (customData != null) {
            CompoundTag tag = customData.copyTag();
            tag.remove(BOUND_POTION_KEY);
            // Dropping a custom-data component left empty lets a stack whose only custom key was
            // the potion match a stack with no custom data at all.
            if (tag.isEmpty()) {
                copy.remove(DataComponents.CUSTOM_DATA);
            } else {
                copy.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
            }
        }
        return copy;
    }
}
