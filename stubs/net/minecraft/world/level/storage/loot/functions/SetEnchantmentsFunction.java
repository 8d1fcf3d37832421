// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level.storage.loot.functions;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public final class SetEnchantmentsFunction {
    public static class Builder {
        public final Map<Holder<Enchantment>, NumberProvider> enchantments = new LinkedHashMap<>();

        public Builder withEnchantment(Holder<Enchantment> enchantment, NumberProvider level) {
            enchantments.put(enchantment, level);
            return this;
        }
    }
}
