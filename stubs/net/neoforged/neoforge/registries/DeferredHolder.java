// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<R> key;
    T value;

    DeferredHolder(ResourceKey<R> key) { this.key = key; }

    /**
     * Reads only the field; NeoForge first binds from its registry.
     */
    public T get() {
        if (value == null) { throw new NullPointerException("Trying to access unbound value: " + key); }
        return value;
    }

    public ResourceKey<R> getKey() { return key; }
}
