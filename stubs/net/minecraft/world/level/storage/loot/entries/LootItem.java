// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.functions.SetEnchantmentsFunction;

public class LootItem {
    public final Item item;
    public final List<SetEnchantmentsFunction.Builder> functions = new ArrayList<>();

    private LootItem(Item item) { this.item = item; }
    /**
     * Returns the entry itself; Minecraft returns a builder.
     */
    public static LootItem lootTableItem(Item item) { return new LootItem(item); }

    public LootItem apply(SetEnchantmentsFunction.Builder function) {
        functions.add(function);
        return this;
    }
}
