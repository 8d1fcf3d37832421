// Stand-in for Minecraft 1.21.1.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Holder<T> {
    T value();

    boolean is(ResourceKey<T> key);

    record Reference<T>(ResourceKey<T> key, T value) implements Holder<T> {
        public static <T> Reference<T> vanilla(ResourceKey<? extends Registry<T>> registry, String path, T value) {
            return new Reference<>(ResourceKey.create(registry, ResourceLocation.withDefaultNamespace(path)), value);
        }

        public boolean is(ResourceKey<T> other) { return key.equals(other); }
    }
}
