// Stand-in for Minecraft 1.21.1.
package net.minecraft.core;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup {
    interface Provider {
        <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key);
    }

    class RegistryLookup<T> {
        private final Map<ResourceKey<T>, Holder.Reference<T>> holders = new LinkedHashMap<>();

        public Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
            Holder.Reference<T> holder = holders.get(key);
            if (holder == null) { throw new IllegalStateException("Missing element " + key); }
            return holder;
        }

        public Collection<Holder.Reference<T>> holders() { return holders.values(); }
        public void add(Holder.Reference<T> holder) { holders.put(holder.key(), holder); }
    }
}
