// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public final class Potions {
    public static final Holder.Reference<Potion> POISON =
        Holder.Reference.vanilla(Registries.POTION, "poison", new Potion(new MobEffectInstance(MobEffects.POISON, 900)));
}
