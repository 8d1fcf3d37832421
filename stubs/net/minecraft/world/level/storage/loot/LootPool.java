// Stand-in for Minecraft 1.21.1's LootPool: what it holds, as data; this stand-in rolls no loot.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class LootPool {
    public final List<LootItem> entries = new ArrayList<>();
    public final List<LootItemRandomChanceCondition> conditions = new ArrayList<>();
    /**
     * Stays null until setRolls is called; Minecraft's builder starts rolls at a constant one.
     */
    public NumberProvider rolls;
    private String name;

    public static Builder lootPool() { return new Builder(); }
    public String getName() { return name; }

    public static class Builder {
        private final LootPool pool = new LootPool();

        public Builder name(String name) {
            pool.name = name;
            return this;
        }

        public Builder add(LootItem entry) {
            pool.entries.add(entry);
            return this;
        }

        public Builder setRolls(NumberProvider rolls) {
            pool.rolls = rolls;
            return this;
        }

        public Builder when(LootItemRandomChanceCondition condition) {
            pool.conditions.add(condition);
            return this;
        }

        public LootPool build() { return pool; }
    }
}
