/*
 * Holds resource keys naming the mod's twelve enchantments. The enchantments themselves are
 * resolved from the registry through these keys by the tab, recipes and event handlers.
 */
package org.hp.arrow_enchantments;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;

public final class ModEnchantments {
    public static final ResourceKey<Enchantment> DUPLICATION = key("duplication");
    public static final ResourceKey<Enchantment> EXPLOSION = key("explosion");
    public static final ResourceKey<Enchantment> SONIC_WAVE = key("sonic_wave");
    public static final ResourceKey<Enchantment> SPLITTING = key("splitting");
    public static final ResourceKey<Enchantment> SPEED = key("speed");
    public static final ResourceKey<Enchantment> POTION_ARROW = key("potion_arrow");
    public static final ResourceKey<Enchantment> PULL = key("pull");
    public static final ResourceKey<Enchantment> MARK = key("mark");
    public static final ResourceKey<Enchantment> TRACKING = key("tracking");
    public static final ResourceKey<Enchantment> FROST = key("frost");
    public static final ResourceKey<Enchantment> LEVITATION = key("levitation");
    public static final ResourceKey<Enchantment> THUNDER = key("thunder");

    /**
     * Builds a key in the mod's namespace, so "thunder" becomes arrow_enchantments:thunder in the
     * enchantment registry.
     */
    private static ResourceKey<Enchantment> key(String path) {
        return ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.fromNamespaceAndPath(Arrow_enchantments.MODID, path));
    }

    private ModEnchantments() {
    }
}
