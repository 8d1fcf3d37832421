// Stand-in for Minecraft 1.21.1's PotionContents; only the base potion is saved.
package net.minecraft.world.item.alchemy;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;

/**
 * Minecraft's record also holds an optional custom color between the potion and the custom
 * effects; this stub has none.
 */
public record PotionContents(Optional<Holder<Potion>> potion, List<MobEffectInstance> customEffects) {
    public static final PotionContents EMPTY = new PotionContents(Optional.empty(), List.of());

    public PotionContents(Holder<Potion> potion) { this(Optional.of(potion), List.of()); }

    public Tag save() {
        CompoundTag tag = new CompoundTag();
        potion.ifPresent(holder -> tag.putString("potion", ((Holder.Reference<Potion>) holder).key().location().toString()));
        return tag;
    }

    public static PotionContents parse(HolderLookup.Provider registries, Tag tag) {
        String id = ((CompoundTag) tag).getString("potion");
        return id.isEmpty() ? EMPTY : new PotionContents(registries.lookupOrThrow(Registries.POTION)
            .getOrThrow(ResourceKey.create(Registries.POTION, ResourceLocation.parse(id))));
    }
}
