// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.item.enchantment;

import it.unimi.dsi.fastutil.objects.Object2IntLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.Collections;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(new Object2IntLinkedOpenHashMap<>());
    private final Object2IntLinkedOpenHashMap<Holder<Enchantment>> levels;

    private ItemEnchantments(Object2IntLinkedOpenHashMap<Holder<Enchantment>> levels) { this.levels = levels; }
    public Set<Object2IntMap.Entry<Holder<Enchantment>>> entrySet() { return Collections.unmodifiableSet(levels.object2IntEntrySet()); }
    public int getLevel(Holder<Enchantment> enchantment) { return levels.getInt(enchantment); }
    public boolean isEmpty() { return levels.isEmpty(); }

    /**
     * Unlike Minecraft, a level of zero or less still adds an entry (at level zero if new), which
     * makes isEmpty false, and levels are not capped at 255.
     */
    public ItemEnchantments upgrade(Holder<Enchantment> enchantment, int level) {
        Object2IntLinkedOpenHashMap<Holder<Enchantment>> copy = new Object2IntLinkedOpenHashMap<>(levels);
        copy.put(enchantment, Math.max(level, copy.getInt(enchantment)));
        return new ItemEnchantments(copy);
    }

    public Tag save() {
        CompoundTag tag = new CompoundTag();
        levels.forEach((enchantment, level) -> tag.putInt(((Holder.Reference<Enchantment>) enchantment).key().location().toString(), level));
        return tag;
    }

    public static ItemEnchantments parse(HolderLookup.Provider registries, Tag tag) {
        CompoundTag levels = (CompoundTag) tag;
        ItemEnchantments enchantments = EMPTY;
        for (String id : levels.getAllKeys()) {
            ResourceKey<Enchantment> key = ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.parse(id));
            enchantments = enchantments.upgrade(registries.lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key), levels.getInt(id));
        }
        return enchantments;
    }

    public boolean equals(Object other) { return other instanceof ItemEnchantments enchantments && levels.equals(enchantments.levels); }
    public int hashCode() { return levels.hashCode(); }
}
