/*
 * Arrows fired from ammunition with the Sonic Wave enchantment fire a one-time sonic wave on the
 * server when they strike a block or a living entity. The wave aims at the nearest living entity
 * around the impact point. It runs for the full configured range in that direction. Every living
 * entity whose widened box meets that line takes damage through ArrowDeferredDamageEvents. The
 * level the wave reads comes from copySonicWaveEnchantment, which the arrow's join handler calls.
 * A second handler adds a chance-gated Sonic Wave book pool to the ancient city chest and Warden
 * loot tables.
 */
package org.hp.arrow_enchantments;

import com.mojang.logging.LogUtils;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.SetEnchantmentsFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.LootTableLoadEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

import org.slf4j.Logger;

@EventBusSubscriber(modid = Arrow_enchantments.MODID)
public final class ArrowSonicWaveEvents {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Written only for levels above zero. An arrow without the key reads as level 0 in
     * onProjectileImpact, so it never makes a wave.
     */
    public static final String SONIC_WAVE_LEVEL_KEY = "arrow_enchantments_sonic_wave_level";
    /**
     * Set once the wave starts, so later impact events for the same arrow do nothing.
     */
    private static final String SONIC_WAVE_TRIGGERED_KEY = "arrow_enchantments_sonic_wave_triggered";
    private static final ResourceLocation ANCIENT_CITY_LOOT = ResourceLocation.fromNamespaceAndPath(
        "minecraft",
        "chests/ancient_city"
    );
    private static final ResourceLocation WARDEN_LOOT = ResourceLocation.fromNamespaceAndPath(
        "minecraft",
        "entities/warden"
    );

    private ArrowSonicWaveEvents() {
    }

    /**
     * The level comes from the stack's enchantments, and the value 0 is returned when the
     * enchantment is absent.
     */
    public static void copySonicWaveEnchantment(AbstractArrow arrow, ItemStack ammunition) {
        int level = ArrowStackUtils.getEnchantmentLevel(ammunition, ModEnchantments.SONIC_WAVE);
        if (level > 0) {
            arrow.getPersistentData().putInt(SONIC_WAVE_LEVEL_KEY, level);
        }
    }

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        // Client-side copies and non-arrow projectiles are ignored, and the server level is needed
        // for the entity queries and particles below.
        if (!(event.getProjectile() instanceof AbstractArrow arrow) || !(arrow.level() instanceof ServerLevel level)) {
            return;
        }

        HitResult hitResult = event.getRayTraceResult();
        // Cancelled impacts and MISS results produce no wave.
        if (event.isCanceled()
                || (hitResult.getType() != HitResult.Type.BLOCK
                && hitResult.getType() != HitResult.Type.ENTITY)) {
            return;
        }

        // Hitting a non-living entity, such as a boat, produces no wave and does not spend the
        // flag.
        if (hitResult instanceof EntityHitResult entityHitResult
                && !(entityHitResult.getEntity() instanceof LivingEntity)) {
            return;
        }

        CompoundTag data = arrow.getPersistentData();
        int enchantmentLevel = data.getInt(SONIC_WAVE_LEVEL_KEY);
        // CompoundTag reads a missing int as 0 and a missing boolean as false, so plain arrows and
        // already-fired arrows both return here.
        if (enchantmentLevel <= 0 || data.getBoolean(SONIC_WAVE_TRIGGERED_KEY)) {
            return;
        }
        // Set before the target search, so an impact that finds no target still uses up the wave.
        data.putBoolean(SONIC_WAVE_TRIGGERED_KEY, true);

        // The wave is aimed at the closest living entity around the impact point.
        Vec3 start = hitResult.getLocation();
        double waveRange = Config.SONIC_WAVE_RANGE.get();
        double waveHalfWidth = Config.SONIC_WAVE_HALF_WIDTH.get();
        // A cube with a side of twice the range is only a broad search. The distance check below
        // trims it to a sphere.
        AABB targetSearchBounds = new AABB(
            start.x - waveRange,
            start.y - waveRange,
            start.z - waveRange,
            start.x + waveRange,
            start.y + waveRange,
            start.z + waveRange
        );
        LivingEntity nearestTarget = null;
        // Starting the best distance at range² rejects anything outside the sphere. With a range
        // of 10, a center 10 blocks away (100) is kept, and one 11 away (121) is dropped. Because
        // of <=, a later candidate at an equal distance replaces the earlier one.
        double nearestDistanceSqr = waveRange * waveRange;
        for (LivingEntity candidate : level.getEntitiesOfClass(LivingEntity.class, targetSearchBounds)) {
            // The shooter is never chosen as the aim, so arrows don't turn the wave back on their
            // owner.
            if (!candidate.isAlive() || candidate == arrow.getOwner()) {
                continue;
            }
            // Distance is measured to the bounding-box center, not to the entity's feet position.
            double distanceSqr = candidate.getBoundingBox().getCenter().distanceToSqr(start);
            if (distanceSqr <= nearestDistanceSqr) {
                nearestTarget = candidate;
                nearestDistanceSqr = distanceSqr;
            }
        }

        if (nearestTarget == null) {
            LOGGER.debug("Sonic wave found no living target within {} blocks at {}.", waveRange, start);
            return;
        }

        Vec3 direction = nearestTarget.getBoundingBox()
            .getCenter()
            .subtract(start)
            .normalize();
        // A target whose center sits on the impact point gives a zero-length direction, so the
        // wave has no aim and is dropped. The arrow stays flagged.
        if (direction.lengthSqr() <= 1.0E-8D) {
            LOGGER.debug("Sonic wave target {} overlaps the impact position at {}.", nearestTarget.getUUID(), start);
            return;
        }
        LOGGER.debug(
            "Sonic wave targeted {} at distance {} blocks.",
            nearestTarget.getUUID(),
            Math.sqrt(nearestDistanceSqr)
        );
        // The segment runs the full range whatever the target's distance. A target 4 blocks away
        // with a range of 10 gives an end point 10 blocks out, past the target.
        Vec3 end = start.add(direction.scale(waveRange));

        // This is the axis-aligned box around the segment, widened by the half-width, used as a
        // cheap pre-filter before the exact clip test.
        AABB searchBounds = new AABB(
            Math.min(start.x, end.x),
            Math.min(start.y, end.y),
            Math.min(start.z, end.z),
            Math.max(start.x, end.x),
            Math.max(start.y, end.y),
            Math.max(start.z, end.z)
        ).inflate(waveHalfWidth);

        // A set, so an entity that is both hit directly and crossed by the segment is queued only
        // once.
        Set<LivingEntity> targets = new HashSet<>();
        // The entity the arrow struck is added without the segment test, with the same alive and
        // owner rules.
        if (hitResult instanceof EntityHitResult entityHitResult
                && entityHitResult.getEntity() instanceof LivingEntity directTarget
                && directTarget.isAlive()
                && directTarget != arrow.getOwner()) {
            targets.add(directTarget);
        }

        // Everything whose widened bounding box intersects the wave segment is hit.
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, searchBounds)) {
            // Widening each box by the half-width and clipping the segment against it gives the
            // wave a thickness of twice the half-width.
            if (entity.isAlive()
                    && entity != arrow.getOwner()
                    && entity.getBoundingBox().inflate(waveHalfWidth).clip(start, end).isPresent()) {
                targets.add(entity);
            }
        }

        // One particle per block from 0 up to the range. A range of 10 gives 11 particles at
        // distances 0 through 10.
        for (double distance = 0; distance <= waveRange; distance += 1.0D) {
            Vec3 particlePosition = start.add(direction.scale(distance));
            level.sendParticles(ParticleTypes.SONIC_BOOM, particlePosition.x, particlePosition.y,
                particlePosition.z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
        // The null player means every nearby client hears the sound, including the shooter.
        level.playSound(
            null,
            start.x,
            start.y,
            start.z,
            SoundEvents.WARDEN_SONIC_BOOM,
            SoundSource.PLAYERS,
            1.0F,
            1.0F
        );
        // The damage is credited to the arrow as a sonic boom source.
        DamageSource damageSource = level.damageSources().sonicBoom(arrow);
        for (LivingEntity target : targets) {
            // Damage is queued for later rather than dealt inside the impact handler. With 4.0 per
            // level, an arrow level of 5 and a maximum of 3, each target is queued 4.0 × 3 = 12.0.
            ArrowDeferredDamageEvents.enqueue(
                level,
                target,
                damageSource,
                Config.SONIC_WAVE_DAMAGE_PER_LEVEL.get().floatValue()
                    * Math.min(enchantmentLevel, Config.SONIC_WAVE_MAX_LEVEL.get())
            );
        }
    }

    @SubscribeEvent
    public static void onLootTableLoad(LootTableLoadEvent event) {
        ResourceLocation lootTable = event.getName();
        // Only these two tables are changed, and every other table passes through untouched.
        if (ANCIENT_CITY_LOOT.equals(lootTable)) {
            float chance = Config.SONIC_WAVE_ANCIENT_CITY_CHANCE.get().floatValue();
            LOGGER.debug(
                "Adding Sonic Wave book loot to ancient city table {} at {} chance.",
                lootTable,
                chance
            );
            // getOrThrow fails if the Sonic Wave enchantment is missing from the loaded
            // registries.
            addSonicWaveBookPool(
                event.getTable(),
                "arrow_enchantments_ancient_city_sonic_wave",
                chance,
                event.getRegistries()
                    .lookupOrThrow(Registries.ENCHANTMENT)
                    .getOrThrow(ModEnchantments.SONIC_WAVE)
            );
        } else if (WARDEN_LOOT.equals(lootTable)) {
            float chance = Config.SONIC_WAVE_WARDEN_CHANCE.get().floatValue();
            LOGGER.debug(
                "Adding Sonic Wave book loot to Warden table {} at {} chance.",
                lootTable,
                chance
            );
            addSonicWaveBookPool(
                event.getTable(),
                "arrow_enchantments_warden_sonic_wave",
                chance,
                event.getRegistries()
                    .lookupOrThrow(Registries.ENCHANTMENT)
                    .getOrThrow(ModEnchantments.SONIC_WAVE)
            );
        }
    }

    private static void addSonicWaveBookPool(
        LootTable lootTable,
        String poolName,
        float chance,
        Holder<Enchantment> sonicWave
    ) {
        // The pool name works as a marker. If the same table is loaded again, the pool is not
        // added a second time.
        if (lootTable.getPool(poolName) != null) {
            LOGGER.debug("Sonic Wave loot pool {} already exists; skipping duplicate injection.", poolName);
            return;
        }

        // The pool makes one roll, gated by the configured chance, and gives a book enchanted with
        // Sonic Wave at a random level from 1 to the configured maximum. A chance of 0.1 drops a
        // book on about one in ten opened chests or killed Wardens.
        lootTable.addPool(LootPool.lootPool()
            .name(poolName)
            .add(LootItem.lootTableItem(Items.BOOK)
                .apply(new SetEnchantmentsFunction.Builder().withEnchantment(
                    sonicWave,
                    UniformGenerator.between(1, Config.SONIC_WAVE_MAX_LEVEL.get())
                ))
            )
            .setRolls(ConstantValue.exactly(1))
            .when(LootItemRandomChanceCondition.randomChance(chance))
            .build());
        LOGGER.debug("Registered Sonic Wave loot pool {} with chance {}.", poolName, chance);
    }
}
