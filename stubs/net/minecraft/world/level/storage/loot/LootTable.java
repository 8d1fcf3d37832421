// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

public class LootTable {
    public final List<LootPool> pools = new ArrayList<>();

    public LootPool getPool(String name) { return pools.stream().filter(pool -> name.equals(pool.getName())).findFirst().orElse(null); }
    /**
     * Accepts duplicate pool names, which NeoForge rejects.
     */
    public void addPool(LootPool pool) { pools.add(pool); }
}
