// Stand-in for Minecraft 1.21.1.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent WARDEN_SONIC_BOOM = new SoundEvent(ResourceLocation.withDefaultNamespace("entity.warden.sonic_boom"));
}
