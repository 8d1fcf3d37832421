/*
 * Mod entry point: registers the common config and attaches the creative-tab and recipe-serializer
 * registers to the mod event bus.
 */
package org.hp.arrow_enchantments;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

@Mod(Arrow_enchantments.MODID)
public class Arrow_enchantments {
    public static final String MODID = "arrow_enchantments";

    public Arrow_enchantments(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modEventBus);
        ModRecipes.SERIALIZERS.register(modEventBus);
    }
}
