// Stand-in for Minecraft 1.21.1.
package net.minecraft.core.component;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.Tag;

/**
 * Saves to NBT through plain encode and decode functions, where Minecraft's component types carry
 * codecs instead.
 */
public final class DataComponentType<T> {
    private static final Map<String, DataComponentType<?>> BY_NAME = new HashMap<>();
    private final String name;
    private final Function<T, Tag> encoder;
    private final BiFunction<HolderLookup.Provider, Tag, T> decoder;

    DataComponentType(String name, Function<T, Tag> encoder, BiFunction<HolderLookup.Provider, Tag, T> decoder) {
        this.name = name;
        this.encoder = encoder;
        this.decoder = decoder;
        BY_NAME.put(name, this);
    }

    public static DataComponentType<?> byName(String name) { return BY_NAME.get(name); }

    @SuppressWarnings("unchecked")
    public Tag encode(Object value) { return encoder.apply((T) value); }
    public T decode(HolderLookup.Provider registries, Tag tag) { return decoder.apply(registries, tag); }
    public String toString() { return name; }
}
