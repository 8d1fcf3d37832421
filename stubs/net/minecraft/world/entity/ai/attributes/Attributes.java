// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;

public final class Attributes {
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = Holder.Reference.vanilla(Registries.ATTRIBUTE, "knockback_resistance", new Attribute(0.0));
}
