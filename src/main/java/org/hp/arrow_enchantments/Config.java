/*
 * Defines the mod's common config. Each static field registers one named value, with its default
 * and allowed range, on a single shared builder in declaration order, and SPEC is built from that
 * builder after all of them. The tests read values through get() and change one at runtime with
 * set(), so code that reads a value when it is used follows such a change.
 */
package org.hp.arrow_enchantments;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Common config. The code caps each enchantment level at its max level here, so a higher level acts
 * as the max. For example, Explosion III with a max level of 2 deals the damage of level 2.
 */
public final class Config {
    /**
     * Static fields initialize from top to bottom, so this builder must come first and SPEC last;
     * a value defined after SPEC would not be part of it.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.IntValue DUPLICATION_INTERVAL_SECONDS = BUILDER.comment("Seconds between two refills of a player's first Duplication arrow stack")
        .defineInRange("duplicationIntervalSeconds", 10, 1, 3600);
    /**
     * With this default and Duplication II, one refill adds 2 × 4 = 8, so a stack of 10 becomes 18
     * and a stack of 60 stops at 64; set to 1, the same refill turns 10 into 12.
     */
    public static final ModConfigSpec.IntValue DUPLICATION_ARROWS_PER_LEVEL = BUILDER.comment("Arrows added per Duplication level at each refill")
        .defineInRange("duplicationArrowsPerLevel", 4, 0, 64);
    public static final ModConfigSpec.IntValue DUPLICATION_MAX_LEVEL = BUILDER.comment("Highest Duplication level that counts")
        .defineInRange("duplicationMaxLevel", 3, 0, 10);
    /**
     * The Explosion test expects one explosion of radius 1.0 at this default, however often the
     * arrow hits.
     */
    public static final ModConfigSpec.DoubleValue EXPLOSION_POWER = BUILDER.comment("Power of the explosion at the arrow")
        .defineInRange("explosionPower", 1.0, 0.0, 10.0);
    public static final ModConfigSpec.DoubleValue EXPLOSION_DAMAGE_RADIUS = BUILDER.comment("Radius in blocks of the extra Explosion damage")
        .defineInRange("explosionDamageRadius", 3.0, 0.0, 32.0);
    /**
     * Explosion III is cut to the default max of 2, so the extra damage is 2 × 4 = 8: a zombie 2
     * blocks to the side of the target loses 8, while one 6 blocks to the side, beyond the 3-block
     * radius, loses nothing.
     */
    public static final ModConfigSpec.DoubleValue EXPLOSION_DAMAGE_PER_LEVEL = BUILDER.comment("Extra damage per Explosion level")
        .defineInRange("explosionDamagePerLevel", 4.0, 0.0, 100.0);
    public static final ModConfigSpec.IntValue EXPLOSION_MAX_LEVEL = BUILDER.comment("Highest Explosion level that counts")
        .defineInRange("explosionMaxLevel", 2, 0, 10);
    public static final ModConfigSpec.DoubleValue SONIC_WAVE_RANGE = BUILDER.comment("Length in blocks of the sonic wave")
        .defineInRange("sonicWaveRange", 10.0, 0.0, 64.0);
    public static final ModConfigSpec.DoubleValue SONIC_WAVE_HALF_WIDTH = BUILDER.comment("Half width in blocks of the sonic wave")
        .defineInRange("sonicWaveHalfWidth", 1.0, 0.0, 8.0);
    /**
     * Sonic Wave II deals 2 × 5 = 10 at the end of the tick to each living entity the wave
     * crosses; a zombie 4 blocks behind the target and half a block off the line is hit, one 5
     * blocks to the side is not.
     */
    public static final ModConfigSpec.DoubleValue SONIC_WAVE_DAMAGE_PER_LEVEL = BUILDER.comment("Damage per Sonic Wave level")
        .defineInRange("sonicWaveDamagePerLevel", 5.0, 0.0, 100.0);
    /**
     * The creative tab's Sonic Wave book shows level 3 at this default.
     */
    public static final ModConfigSpec.IntValue SONIC_WAVE_MAX_LEVEL = BUILDER.comment("Highest Sonic Wave level that counts, and of the loot books")
        .defineInRange("sonicWaveMaxLevel", 3, 0, 10);
    /**
     * The tests expect the added ancient city pool to carry exactly this chance, 0.1 by default,
     * and the Warden pool 0.25.
     */
    public static final ModConfigSpec.DoubleValue SONIC_WAVE_ANCIENT_CITY_CHANCE = BUILDER.comment("Chance of a Sonic Wave book in an ancient city chest")
        .defineInRange("sonicWaveAncientCityChance", 0.1, 0.0, 1.0);
    public static final ModConfigSpec.DoubleValue SONIC_WAVE_WARDEN_CHANCE = BUILDER.comment("Chance of a Sonic Wave book from a Warden")
        .defineInRange("sonicWaveWardenChance", 0.25, 0.0, 1.0);
    public static final ModConfigSpec.IntValue SPLITTING_MAX_LEVEL = BUILDER.comment("Highest Splitting level that counts")
        .defineInRange("splittingMaxLevel", 3, 0, 10);
    public static final ModConfigSpec.IntValue SPLITTING_ARROWS_PER_LEVEL = BUILDER.comment("Extra arrows per Splitting level")
        .defineInRange("splittingArrowsPerLevel", 2, 0, 16);
    /**
     * Splitting II asks for 2 × 2 = 4 extra arrows, but this cap of 3 wins, so one shot yields the
     * original plus 3.
     */
    public static final ModConfigSpec.IntValue SPLITTING_MAX_EXTRA_ARROWS_PER_SHOT = BUILDER.comment("Most extra arrows one shot splits into")
        .defineInRange("splittingMaxExtraArrowsPerShot", 3, 0, 32);
    /**
     * Every split arrow's direction stays within 10 degrees of the flight: fired east, its
     * normalized x is at least cos 10°.
     */
    public static final ModConfigSpec.DoubleValue SPLITTING_SPREAD_ANGLE_DEGREES = BUILDER.comment("Widest angle in degrees between a split arrow and the original")
        .defineInRange("splittingSpreadAngleDegrees", 10.0, 0.0, 60.0);
    /**
     * Speed III multiplies the speed by 1 + 3 × 0.2 = 1.6, so a shot at speed 2 flies at 3.2, and
     * only once per arrow.
     */
    public static final ModConfigSpec.DoubleValue SPEED_BONUS_PER_LEVEL = BUILDER.comment("Speed added per Speed level, as a fraction of the arrow's speed")
        .defineInRange("speedBonusPerLevel", 0.2, 0.0, 5.0);
    public static final ModConfigSpec.IntValue SPEED_MAX_LEVEL = BUILDER.comment("Highest Speed level that counts")
        .defineInRange("speedMaxLevel", 5, 0, 10);
    /**
     * At 0.5 each bound effect lasts half as long: a poison potion's effect lands on the mob as
     * 450 ticks.
     */
    public static final ModConfigSpec.DoubleValue POTION_EFFECT_DURATION_MULTIPLIER = BUILDER.comment("Multiplier on the duration of a bound potion's effects")
        .defineInRange("potionEffectDurationMultiplier", 0.5, 0.0, 10.0);
    /**
     * Pull II gives 2 × 0.5 = 1.0, the speed at which the target is pulled toward the shooter; a
     * knockback resistance of 0.5 halves it to 0.5.
     */
    public static final ModConfigSpec.DoubleValue PULL_STRENGTH_PER_LEVEL = BUILDER.comment("Pull strength per Pull level")
        .defineInRange("pullStrengthPerLevel", 0.5, 0.0, 5.0);
    public static final ModConfigSpec.IntValue PULL_MAX_LEVEL = BUILDER.comment("Highest Pull level that counts")
        .defineInRange("pullMaxLevel", 3, 0, 10);
    /**
     * Ten seconds at 20 ticks per second give 200 ticks of glowing.
     */
    public static final ModConfigSpec.IntValue MARK_DURATION_SECONDS = BUILDER.comment("Seconds a Mark arrow's target glows")
        .defineInRange("markDurationSeconds", 10, 0, 3600);
    /**
     * Frost II gives 2 × 3 = 6 seconds, which is 120 ticks of slowness, at amplifier 1.
     */
    public static final ModConfigSpec.IntValue FROST_DURATION_SECONDS_PER_LEVEL = BUILDER.comment("Seconds of slowness per Frost level")
        .defineInRange("frostDurationSecondsPerLevel", 3, 0, 3600);
    public static final ModConfigSpec.IntValue FROST_AMPLIFIER = BUILDER.comment("Amplifier of the Frost slowness")
        .defineInRange("frostAmplifier", 1, 0, 255);
    public static final ModConfigSpec.IntValue FROST_MAX_LEVEL = BUILDER.comment("Highest Frost level that counts")
        .defineInRange("frostMaxLevel", 3, 0, 10);
    /**
     * Level 1 reaches 16 blocks and level 3 reaches 16 + 2 × 8 = 32.
     */
    public static final ModConfigSpec.DoubleValue TRACKING_BASE_RANGE = BUILDER.comment("Range in blocks of Tracking at level 1")
        .defineInRange("trackingBaseRange", 16.0, 0.0, 64.0);
    public static final ModConfigSpec.DoubleValue TRACKING_RANGE_PER_LEVEL = BUILDER.comment("Range in blocks added per Tracking level above 1")
        .defineInRange("trackingRangePerLevel", 8.0, 0.0, 64.0);
    /**
     * Level 1 turns 0.2 of the way toward the target per step and level 3 turns 0.2 + 2 × 0.1 =
     * 0.4.
     */
    public static final ModConfigSpec.DoubleValue TRACKING_BASE_STEERING = BUILDER.comment("Share of the turn toward the target made per step at level 1")
        .defineInRange("trackingBaseSteering", 0.2, 0.0, 1.0);
    public static final ModConfigSpec.DoubleValue TRACKING_STEERING_PER_LEVEL = BUILDER.comment("Share added per Tracking level above 1")
        .defineInRange("trackingSteeringPerLevel", 0.1, 0.0, 1.0);
    /**
     * 0.5 is the cosine of 60 degrees, so a target more than 60 degrees off the flight is not
     * chosen.
     */
    public static final ModConfigSpec.DoubleValue TRACKING_MIN_FORWARD_DOT = BUILDER.comment("Least cosine between the flight and a target's direction")
        .defineInRange("trackingMinForwardDot", 0.5, -1.0, 1.0);
    public static final ModConfigSpec.IntValue TRACKING_STEERING_INTERVAL_TICKS = BUILDER.comment("Ticks between two steering steps")
        .defineInRange("trackingSteeringIntervalTicks", 1, 1, 200);
    public static final ModConfigSpec.IntValue TRACKING_MAX_LEVEL = BUILDER.comment("Highest Tracking level that counts")
        .defineInRange("trackingMaxLevel", 3, 0, 10);
    /**
     * At 2.0 a Sharpness III arrow deals 4 more than a plain one.
     */
    public static final ModConfigSpec.DoubleValue SHARPNESS_DAMAGE_MULTIPLIER = BUILDER.comment("Multiplier on the Sharpness bonus of an arrow")
        .defineInRange("sharpnessDamageMultiplier", 2.0, 0.0, 10.0);
    public static final ModConfigSpec.DoubleValue THUNDER_TARGET_RADIUS = BUILDER.comment("Radius in blocks around the hit in which Thunder finds enemies")
        .defineInRange("thunderTargetRadius", 8.0, 0.0, 64.0);
    public static final ModConfigSpec.IntValue THUNDER_TARGETS_PER_LEVEL = BUILDER.comment("Enemies struck per Thunder level")
        .defineInRange("thunderTargetsPerLevel", 2, 0, 16);
    public static final ModConfigSpec.IntValue THUNDER_MAX_TARGETS_PER_HIT = BUILDER.comment("Most enemies one hit strikes")
        .defineInRange("thunderMaxTargetsPerHit", 4, 0, 32);
    public static final ModConfigSpec.IntValue THUNDER_MAX_LEVEL = BUILDER.comment("Highest Thunder level that counts")
        .defineInRange("thunderMaxLevel", 3, 0, 10);

    /**
     * Built once every value above is defined; the tests expect the mod to register this very
     * object as its common config.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    private Config() {
    }
}
