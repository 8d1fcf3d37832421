// Stand-in for Minecraft 1.21.1.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putInt(String key, int value) { values.put(key, value); }
    public void putBoolean(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }
    public void putString(String key, String value) { values.put(key, value); }
    public void put(String key, Tag tag) { values.put(key, tag); }
    public int getInt(String key) { return values.get(key) instanceof Number number ? number.intValue() : 0; }
    public boolean getBoolean(String key) { return getInt(key) != 0; }
    public String getString(String key) { return values.get(key) instanceof String string ? string : ""; }
    public Tag get(String key) { return values.get(key) instanceof Tag tag ? tag : null; }
    public CompoundTag getCompound(String key) { return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag(); }
    public boolean contains(String key) { return values.containsKey(key); }
    /**
     * Only TAG_COMPOUND is matched against the stored value's kind, and any other type id just
     * tests presence, unlike Minecraft, which matches the type id for every type.
     */
    public boolean contains(String key, int type) { return type == TAG_COMPOUND ? values.get(key) instanceof CompoundTag : contains(key); }
    public Set<String> getAllKeys() { return values.keySet(); }
    public void remove(String key) { values.remove(key); }
    public boolean isEmpty() { return values.isEmpty(); }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof Tag tag ? tag.copy() : value));
        return copy;
    }

    public boolean equals(Object other) { return other instanceof CompoundTag tag && values.equals(tag.values); }
    public int hashCode() { return values.hashCode(); }
}
