/*
 * Checks what starting the mod registers, and the behaviour tied to ticks and loot loading: the
 * common config, the creative tab, recipe serializers, event subscribers, enchantment caps,
 * Duplication refills and Sonic Wave loot pools. Exact maps and sets are compared, so an added or
 * missing registration fails as surely as a wrong one. The Duplication test changes a shared
 * Config value and puts it back in a finally block, so later tests see the default.
 */
package org.hp.arrow_enchantments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.LootTableLoadEvent;
import org.junit.jupiter.api.Test;
import standin.HostLoader;

class StartTest extends LoadedModTest {
    @Test
    void startRegistersConfigTabSerializersAndEventClasses() {
        assertSame(Config.SPEC, container.configs.get(ModConfig.Type.COMMON));
        assertEquals(Map.of(id("arrow_enchantments"), ModCreativeTabs.ARROW_ENCHANTMENTS.get()), HostLoader.REGISTERED.get(Registries.CREATIVE_MODE_TAB));
        assertEquals(Map.of(id("enchanted_arrow_merge"), ModRecipes.ENCHANTED_ARROW_MERGE.get(), id("potion_arrow_binding"),
            ModRecipes.POTION_ARROW_BINDING.get(), id("thunder_enchantment"), ModRecipes.THUNDER_ENCHANTMENT.get()),
            HostLoader.REGISTERED.get(Registries.RECIPE_SERIALIZER));
        assertEquals(Set.of(ArrowControlEvents.class, ArrowDeferredDamageEvents.class, ArrowDuplicationEvents.class,
            ArrowExplosionEvents.class, ArrowInventoryEvents.class, ArrowKnockbackEvents.class, ArrowPotionEvents.class,
            ArrowSharpnessEvents.class, ArrowSonicWaveEvents.class, ArrowSpeedEvents.class,
            ArrowSplittingEvents.class, ArrowThunderEvents.class, ArrowTrackingEvents.class), Set.copyOf(HostLoader.SUBSCRIBERS));
    }

    @Test
    void creativeTabHasEachBookAtItsMaxLevelInOrder() {
        CreativeModeTab tab = ModCreativeTabs.ARROW_ENCHANTMENTS.get();
        // buildContents must run before getDisplayItems holds anything.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(HostLoader.REGISTRIES));
        assertEquals("Arrow Enchantments", tab.getDisplayName().getString());
        // Each book holds one stored enchantment at its max level, so these levels are the config
        // defaults where a cap exists, and 1 for the rest.
        assertEquals(List.of("Duplication 3", "Explosion 2", "Sonic Wave 3", "Splitting 3", "Speed 5", "Potion Arrow 1", "Pull 3",
            "Mark 1", "Tracking 3", "Frost 3", "Levitation 1", "Thunder 3"), tab.getDisplayItems().stream()
            .map(book -> book.get(DataComponents.STORED_ENCHANTMENTS).entrySet().iterator().next())
            .map(entry -> entry.getKey().value().description().getString() + " " + entry.getIntValue()).toList());
    }

    @Test
    void enchantmentMaxLevelsAreTheConfiguredCaps() {
        // The key's name is the assertion message, naming which of the nine enchantments failed.
        Map.of(ModEnchantments.DUPLICATION, Config.DUPLICATION_MAX_LEVEL, ModEnchantments.EXPLOSION, Config.EXPLOSION_MAX_LEVEL,
            ModEnchantments.SONIC_WAVE, Config.SONIC_WAVE_MAX_LEVEL, ModEnchantments.SPLITTING, Config.SPLITTING_MAX_LEVEL,
            ModEnchantments.SPEED, Config.SPEED_MAX_LEVEL, ModEnchantments.PULL, Config.PULL_MAX_LEVEL,
            ModEnchantments.TRACKING, Config.TRACKING_MAX_LEVEL, ModEnchantments.FROST, Config.FROST_MAX_LEVEL,
            ModEnchantments.THUNDER, Config.THUNDER_MAX_LEVEL
        ).forEach((key, cap) -> assertEquals(cap.get(), enchantment(key).value().getMaxLevel(), key.toString()));
    }

    @Test
    void duplicationRefillsTheFirstDuplicationStackOnTheInterval() {
        Player player = spawn(new Player(level), 0, 0, 0);
        ItemStack first = enchanted(Items.ARROW, 10, ModEnchantments.DUPLICATION, 2);
        ItemStack second = enchanted(Items.ARROW, 10, ModEnchantments.DUPLICATION, 2);
        // A plain arrow stack comes before the Duplication stacks to show it is skipped.
        player.getInventory().setItem(0, new ItemStack(Items.ARROW, 5));
        player.getInventory().setItem(1, first);
        player.getInventory().setItem(2, second);
        // At 198 the refill is two ticks away: the first tick leaves 10 and the second adds 2 × 4
        // = 8.
        player.tickCount = 198;
        level.tick();
        assertEquals(10, first.getCount());
        level.tick();
        // Only the first Duplication stack is refilled; the plain stack and the second one keep
        // their counts.
        assertEquals(List.of(5, 18, 10), List.of(player.getInventory().getItem(0).getCount(), first.getCount(), second.getCount()));
        first.setCount(60);
        player.tickCount = 199;
        level.tick();
        // 60 + 8 stops at the stack limit of 64.
        assertEquals(64, first.getCount());
        Config.DUPLICATION_ARROWS_PER_LEVEL.set(1);
        try {
            first.setCount(10);
            player.tickCount = 199;
            level.tick();
            // With 1 arrow per level, Duplication II adds only 2.
            assertEquals(12, first.getCount());
        } finally {
            // Config values are static and shared, so the default 4 is put back even if the
            // assertion fails.
            Config.DUPLICATION_ARROWS_PER_LEVEL.set(4);
        }
    }

    @Test
    void sonicWaveBookPoolIsAddedOnceToItsTwoTablesOnly() {
        assertEquals(0.1F, loadTwice("chests/ancient_city").getPool("arrow_enchantments_ancient_city_sonic_wave").conditions.get(0).probability());
        assertEquals(0.25F, loadTwice("entities/warden").getPool("arrow_enchantments_warden_sonic_wave").conditions.get(0).probability());
        // Two loads still leave one pool in each of the two tables, and the simple dungeon table
        // gets none.
        assertEquals(List.of(1, 1, 0), List.of(loadTwice("chests/ancient_city").pools.size(), loadTwice("entities/warden").pools.size(),
            loadTwice("chests/simple_dungeon").pools.size()));
    }

    private static LootTable loadTwice(String name) {
        // Each call starts from an empty table and loads it twice under the same id, so a pool
        // added on every load would show up as two.
        LootTable table = new LootTable();
        for (int load = 0; load < 2; load++) {
            NeoForge.EVENT_BUS.post(new LootTableLoadEvent(HostLoader.REGISTRIES, ResourceLocation.withDefaultNamespace(name), table));
        }
        return table;
    }
}
