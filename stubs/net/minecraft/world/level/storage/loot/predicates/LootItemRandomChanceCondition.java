// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.storage.loot.predicates;

public record LootItemRandomChanceCondition(float probability) {
    /**
     * Returns the condition itself; Minecraft returns a builder.
     */
    public static LootItemRandomChanceCondition randomChance(float probability) { return new LootItemRandomChanceCondition(probability); }
}
