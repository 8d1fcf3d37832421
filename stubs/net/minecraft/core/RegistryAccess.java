// Stand-in for Minecraft 1.21.1's RegistryAccess: every data registry of the running game.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

public class RegistryAccess implements HolderLookup.Provider {
    private final Map<ResourceKey<?>, HolderLookup.RegistryLookup<?>> registries = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> HolderLookup.RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        HolderLookup.RegistryLookup<T> lookup = (HolderLookup.RegistryLookup<T>) registries.get(key);
        if (lookup == null) { throw new IllegalStateException("Missing registry: " + key); }
        return lookup;
    }

    /**
     * Minecraft has no such method, since its registries are filled from loaded data; here every
     * holder must be added through this.
     */
    public <T> void register(ResourceKey<? extends Registry<T>> registry, Holder.Reference<T> holder) {
        registries.computeIfAbsent(registry, key -> new HolderLookup.RegistryLookup<T>());
        this.<T>lookupOrThrow(registry).add(holder);
    }
}
