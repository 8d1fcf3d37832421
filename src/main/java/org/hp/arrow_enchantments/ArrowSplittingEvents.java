/*
 * When an arrow with Splitting joins a server level, extra arrows are spawned from the same
 * ammunition. They fly at the original's speed in random directions inside a cone around its
 * flight path. The level and a saved copy of the ammunition are stored on the arrow by
 * copySplittingEnchantment, which runs earlier in the Speed handler. The extras copy the
 * original's owner, position, damage, crit state, fire and a limited pickup rule. They are flagged
 * so that they neither split again nor get a second speed boost.
 */
package org.hp.arrow_enchantments;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

@EventBusSubscriber(modid = Arrow_enchantments.MODID)
public final class ArrowSplittingEvents {
    public static final String SPLITTING_LEVEL_KEY = "arrow_enchantments_splitting_level";
    /**
     * The serialized ammunition stack, later parsed to build extras that match the original.
     */
    private static final String AMMUNITION_KEY = "arrow_enchantments_splitting_ammunition";
    private static final String SPLITTING_HANDLED_KEY = "arrow_enchantments_splitting_handled";

    private ArrowSplittingEvents() {
    }

    /**
     * The stack is saved only for split arrows, because the join handler needs it to call
     * createArrow with the same ammunition.
     */
    public static void copySplittingEnchantment(AbstractArrow arrow, ItemStack ammunition) {
        int level = ArrowStackUtils.getEnchantmentLevel(ammunition, ModEnchantments.SPLITTING);
        if (level > 0) {
            CompoundTag data = arrow.getPersistentData();
            data.putInt(SPLITTING_LEVEL_KEY, level);
            data.put(AMMUNITION_KEY, ammunition.save(arrow.level().registryAccess()));
        }
    }

    @SubscribeEvent
    public static void onArrowJoinLevel(EntityJoinLevelEvent event) {
        if (!(event.getEntity() instanceof AbstractArrow original)
                || !(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        CompoundTag data = original.getPersistentData();
        int splittingLevel = data.getInt(SPLITTING_LEVEL_KEY);
        if (splittingLevel <= 0
                || data.getBoolean(SPLITTING_HANDLED_KEY)
                || !data.contains(AMMUNITION_KEY)) {
            return;
        }
        // Flagged before the owner check, so an arrow that rejoins the level later does not split
        // again, even when it has no shooter.
        data.putBoolean(SPLITTING_HANDLED_KEY, true);
        // createArrow needs a living shooter, so arrows without one don't split.
        if (!(original.getOwner() instanceof LivingEntity shooter)) {
            return;
        }

        // A tag that fails to parse gives EMPTY and is rejected on the next line.
        ItemStack ammunition = ItemStack.parse(
            level.registryAccess(),
            data.get(AMMUNITION_KEY)
        ).orElse(ItemStack.EMPTY);
        if (ammunition.isEmpty() || !(ammunition.getItem() instanceof ArrowItem arrowItem)) {
            return;
        }

        // The Speed handler runs at higher priority, so this velocity already includes any speed
        // boost.
        Vec3 velocity = original.getDeltaMovement();
        double speed = velocity.length();
        // A velocity of near-zero length has no flight direction to spread around.
        if (speed <= 1.0E-8D) {
            return;
        }
        // Orthonormal basis around the flight direction for spreading the extra arrows.
        Vec3 direction = velocity.scale(1.0D / speed);
        // For a nearly vertical flight, the cross product with the up vector would be close to
        // zero, so the x axis is used as the reference instead.
        Vec3 reference = Math.abs(direction.y) < 0.999D
            ? new Vec3(0.0D, 1.0D, 0.0D)
            : new Vec3(1.0D, 0.0D, 0.0D);
        Vec3 right = direction.cross(reference).normalize();
        Vec3 up = right.cross(direction).normalize();
        // With level 3, 2 arrows per level and a cap of 5 extras per shot, this gives min(3 × 2,
        // 5) = 5 extras.
        int configuredLevel = Math.min(splittingLevel, Config.SPLITTING_MAX_LEVEL.get());
        int extraArrowCount = Math.min(
            configuredLevel * Config.SPLITTING_ARROWS_PER_LEVEL.get(),
            Config.SPLITTING_MAX_EXTRA_ARROWS_PER_SHOT.get()
        );
        double maxSpreadAngle = Math.toRadians(Config.SPLITTING_SPREAD_ANGLE_DEGREES.get());

        for (int index = 0; index < extraArrowCount; index++) {
            // Uniform random point on a disc, giving a direction within the spread cone.
            double radius = Math.sqrt(level.getRandom().nextDouble()) * Math.tan(maxSpreadAngle);
            double angle = level.getRandom().nextDouble() * Math.PI * 2.0D;
            Vec3 splitDirection = direction.add(right.scale(radius * Math.cos(angle)))
                .add(up.scale(radius * Math.sin(angle)))
                .normalize();
            // Built from the saved ammunition, so the extras carry its enchantments. Their own
            // join event copies these into their data.
            AbstractArrow splitArrow = arrowItem.createArrow(level, ammunition, shooter, original.getWeaponItem());
            splitArrow.setOwner(original.getOwner());
            splitArrow.setPos(original.getX(), original.getY(), original.getZ());
            splitArrow.setBaseDamage(original.getBaseDamage());
            splitArrow.setCritArrow(original.isCritArrow());
            splitArrow.setRemainingFireTicks(original.getRemainingFireTicks());
            // Where the original can be picked up, the extra arrows can be only in creative, so a
            // shot hands out no free enchanted ammunition.
            splitArrow.pickup = original.pickup == AbstractArrow.Pickup.ALLOWED
                ? AbstractArrow.Pickup.CREATIVE_ONLY
                : original.pickup;
            // Without this flag, each extra would split again when it joins, since addFreshEntity
            // fires the join event for it.
            splitArrow.getPersistentData().putBoolean(SPLITTING_HANDLED_KEY, true);
            // The copied speed already includes the original's boost, so a second scaling would
            // apply it twice.
            splitArrow.getPersistentData().putBoolean(ArrowSpeedEvents.SPEED_APPLIED_KEY, true);
            // Inaccuracy is 0, so the cone above is the only spread.
            splitArrow.shoot(splitDirection.x, splitDirection.y, splitDirection.z, (float) speed, 0.0F);
            level.addFreshEntity(splitArrow);
        }
    }
}
