// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Item {
    private static final Map<ResourceLocation, Item> BY_ID = new HashMap<>();
    private final ResourceLocation id;
    private final int maxStackSize;
    private final Set<TagKey<Item>> tags;

    @SafeVarargs
    public Item(String path, int maxStackSize, TagKey<Item>... tags) {
        this.id = ResourceLocation.withDefaultNamespace(path);
        this.maxStackSize = maxStackSize;
        this.tags = Set.of(tags);
        // Each new Item puts itself in a static map, so a repeated path replaces the earlier one;
        // Minecraft registers items through its registry.
        BY_ID.put(id, this);
    }

    public static Item byId(ResourceLocation id) { return BY_ID.get(id); }
    public int getDefaultMaxStackSize() { return maxStackSize; }
    public boolean isIn(TagKey<Item> tag) { return tags.contains(tag); }
    public String toString() { return id.toString(); }
}
