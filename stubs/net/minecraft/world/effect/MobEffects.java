// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;

public final class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = Holder.Reference.vanilla(Registries.MOB_EFFECT, "slowness", new MobEffect());
    public static final Holder<MobEffect> POISON = Holder.Reference.vanilla(Registries.MOB_EFFECT, "poison", new MobEffect());
    public static final Holder<MobEffect> GLOWING = Holder.Reference.vanilla(Registries.MOB_EFFECT, "glowing", new MobEffect());
}
