/*
 * Binds a potion to arrows: when the ammunition carries Potion Arrow, the potion item tag stored
 * in its custom data is copied into the arrow's persistent data. On a server-side hit on a living,
 * alive target other than the arrow's owner, that tag is parsed back into a potion stack and its
 * effects are applied. The base potion's durations are scaled by config, while custom effects
 * apply as stored.
 */
package org.hp.arrow_enchantments;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

@EventBusSubscriber(modid = Arrow_enchantments.MODID)
public final class ArrowPotionEvents {
    private static final String PROJECTILE_POTION_KEY = "arrow_enchantments_bound_potion_payload";

    private ArrowPotionEvents() {
    }

    public static void copyPotionBinding(AbstractArrow arrow, ItemStack ammunition) {
        if (ArrowStackUtils.getEnchantmentLevel(ammunition, ModEnchantments.POTION_ARROW) <= 0) {
            return;
        }
        CustomData customData = ammunition.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        // copyTag returns a copy of the stack's custom data, and get returns null when no potion
        // is bound, in which case the arrow carries nothing.
        Tag potionTag = customData.copyTag().get(ArrowStackUtils.BOUND_POTION_KEY);
        if (potionTag != null) {
            arrow.getPersistentData().put(PROJECTILE_POTION_KEY, potionTag.copy());
        }
    }

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        if (event.isCanceled() || !(event.getProjectile() instanceof AbstractArrow arrow) || arrow.level().isClientSide) {
            return;
        }
        if (!(event.getRayTraceResult() instanceof EntityHitResult hitResult)
                || !(hitResult.getEntity() instanceof LivingEntity target)
                || !target.isAlive()
                || target == arrow.getOwner()) {
            return;
        }

        CompoundTag arrowData = arrow.getPersistentData();
        // Only a compound tag can hold a saved item stack, so any other tag type under the key is
        // skipped.
        if (!arrowData.contains(PROJECTILE_POTION_KEY, Tag.TAG_COMPOUND)) {
            return;
        }

        // A tag that does not parse, or that parses to something other than a potion item, yields
        // no effects.
        ItemStack potionStack = ItemStack.parse(arrow.level().registryAccess(), arrowData.get(PROJECTILE_POTION_KEY)).orElse(ItemStack.EMPTY);
        if (potionStack.isEmpty() || !(potionStack.getItem() instanceof PotionItem)) {
            return;
        }

        Entity effectSource = arrow.getEffectSource();
        PotionContents contents = potionStack.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);
        double durationMultiplier = Config.POTION_EFFECT_DURATION_MULTIPLIER.get();

        contents.potion().ifPresent(potion -> potion.value().getEffects().forEach(effect -> applyEffect(target, effect, durationMultiplier, effectSource)));
        // Custom effects keep their stored duration; only the base potion's effects pass through
        // the multiplier.
        contents.customEffects().forEach(effect -> target.addEffect(new MobEffectInstance(effect), effectSource));

    }

    private static void applyEffect(LivingEntity target, MobEffectInstance effect, double durationMultiplier, Entity source) {
        // A multiplier of zero or less drops the base potion's effects, but custom effects still
        // apply.
        if (durationMultiplier <= 0.0D) {
            return;
        }
        // Scaled durations round down but stay at least 1 tick, and infinite durations are left as
        // they are; for example, 3600 ticks at 0.25 gives 900, and 10 ticks at 0.05 gives 1.
        int duration = effect.mapDuration(value -> Math.max((int) (value * durationMultiplier), 1));
        target.addEffect(new MobEffectInstance(
                effect.getEffect(),
                duration,
                effect.getAmplifier(),
                effect.isAmbient(),
                effect.isVisible()
        ), source);
    }

}
