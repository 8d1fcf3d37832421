/*
 * Tests the arrow enchantments end to end in a fresh level: each test spawns entities, fires
 * ammunition with fire(), lands it with hit() and checks health, motion, effects and spawned
 * entities. Damage that the handlers queue shows only after level.tick(), so several tests read
 * health before and after the tick. The expected numbers follow the Config defaults, so changing a
 * default changes them.
 */
package org.hp.arrow_enchantments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import org.junit.jupiter.api.Test;
import standin.HostLoader;

/** Each arrow is fired east from (0, 1.5, 0) at speed 2, so its own hit deals 4. */
class ArrowTest extends LoadedModTest {
    static final Vec3 EAST = new Vec3(1, 0, 0);
    /**
     * Superclass fields initialize first, so level exists when these spawn; with a new test
     * instance per test, each test gets its own shooter at the origin and a zombie 5 blocks east
     * on the line of flight.
     */
    final Player shooter = spawn(new Player(level), 0, 0, 0);
    final Zombie target = spawn(new Zombie(level), 5, 0, 0);

    @Test
    void explosionBlowsUpOnceAndHurtsTheLivingInItsRadius() {
        Zombie near = spawn(new Zombie(level), 5, 0, 2);
        Zombie far = spawn(new Zombie(level), 5, 0, 6);
        AbstractArrow arrow = fire(shooter, enchanted(Items.ARROW, 1, ModEnchantments.EXPLOSION, 3), EAST);
        // Moving the arrow half a block short of the target fixes where it hits; from there the
        // near zombie is about 2.3 blocks off, the far one about 6.1 and the shooter about 4.6.
        arrow.setPos(4.5, 1, 0);
        hit(arrow, target);
        // A second hit must not blow up again, but it does deal the arrow's own 4 again.
        hit(arrow, target);
        assertEquals(1, level.explosions.size());
        assertEquals(1.0F, level.explosions.get(0).radius());
        // The target loses 2 × 4 from the hits plus 8 from the one explosion, 20 − 16 = 4; the
        // near zombie loses only the 8.
        assertEquals(List.of(4.0F, 12.0F, 20.0F, 20.0F), List.of(target.getHealth(), near.getHealth(), far.getHealth(), shooter.getHealth()));
    }

    @Test
    void sonicWaveFiresOnceTowardTheNearestAndHurtsWhatItCrossesAfterTheTick() {
        Zombie behind = spawn(new Zombie(level), 9, 0, 0.5);
        Zombie aside = spawn(new Zombie(level), 5, 0, 5);
        AbstractArrow arrow = fire(shooter, enchanted(Items.ARROW, 1, ModEnchantments.SONIC_WAVE, 2), EAST);
        hit(arrow, target);
        hit(arrow, target);
        // Before the tick only the two hits count, 20 − 8 = 12, and the zombie behind is still
        // whole.
        assertEquals(List.of(12.0F, 20.0F), List.of(target.getHealth(), behind.getHealth()));
        level.tick();
        // After the tick the wave's 10 lands: 12 − 10 = 2 for the target and 20 − 10 = 10 behind,
        // while the zombie 5 blocks aside and the shooter are missed.
        assertEquals(List.of(2.0F, 10.0F, 20.0F, 20.0F), List.of(target.getHealth(), behind.getHealth(), aside.getHealth(), shooter.getHealth()));
        // One sound shows a single wave even though the arrow hit twice.
        assertEquals(List.of(11, 1), List.of(level.particles.size(), level.sounds.size()));
    }

    @Test
    void potionArrowGivesItsBoundPotionToTheMobButNotToTheShooter() {
        // The ammunition comes from the binding recipe, so the poison is bound the way crafting
        // binds it.
        ItemStack ammunition = HostLoader.RECIPES.get(id("potion_arrow_binding"))
            .assemble(RecipeTest.grid(new ItemStack(Items.ARROW), RecipeTest.poison()), HostLoader.REGISTRIES);
        hit(fire(shooter, ammunition, EAST), target);
        // The second arrow hits its own shooter, who must get no effect.
        hit(fire(shooter, ammunition, EAST), shooter);
        assertEquals(450, target.getEffect(MobEffects.POISON).getDuration());
        assertNull(shooter.getEffect(MobEffects.POISON));
    }

    @Test
    void pullMarkAndFrostPullTheTargetMakeItGlowAndSlowIt() {
        Zombie resistant = spawn(new Zombie(level), 5, 0, 3);
        resistant.attributes.put(Attributes.KNOCKBACK_RESISTANCE, 0.5);
        ItemStack ammunition = enchanted(Items.ARROW, 1, ModEnchantments.PULL, 2);
        ammunition.enchant(enchantment(ModEnchantments.MARK), 1);
        ammunition.enchant(enchantment(ModEnchantments.FROST), 2);
        hit(fire(shooter, ammunition, EAST), target);
        // The resistant zombie has knockback resistance 0.5, so Pull II's 1.0 is halved.
        hit(fire(shooter, ammunition, EAST), resistant);
        assertEquals(1.0, target.getDeltaMovement().length(), 1.0E-6);
        // Negative x means the target is pulled back west toward the shooter.
        assertTrue(target.getDeltaMovement().x < -0.99);
        assertEquals(0.5, resistant.getDeltaMovement().length(), 1.0E-6);
        assertEquals(200, target.getEffect(MobEffects.GLOWING).getDuration());
        assertEquals(List.of(120, 1), List.of(target.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getDuration(),
            target.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier()));
    }

    @Test
    void thunderStrikesDistinctEnemiesNearAnEnemyHitAndTheyTakeTheBoltAfterTheTick() {
        // Two zombies stand within 8 blocks of the target and one 20 blocks away, beyond the
        // Thunder radius.
        List<Zombie> zombies = List.of(target, spawn(new Zombie(level), 6, 0, 2), spawn(new Zombie(level), 4, 0, -2), spawn(new Zombie(level), 5, 0, 20));
        ItemStack ammunition = enchanted(Items.ARROW, 1, ModEnchantments.THUNDER, 1);
        hit(fire(shooter, ammunition, EAST), spawn(new Cow(level), 5, 0, 1));
        // Hitting a cow calls no bolt.
        assertTrue(bolts().isEmpty());
        hit(fire(shooter, ammunition, EAST), target);
        // Health is read after the hit's own 4 damage, so the drop over the tick is only the
        // bolt's.
        List<Float> before = zombies.stream().map(LivingEntity::getHealth).toList();
        level.tick();
        // A struck zombie is one that lost exactly the bolt's 5 during the tick.
        List<Zombie> struck = zombies.stream().filter(zombie -> before.get(zombies.indexOf(zombie)) - zombie.getHealth() == 5.0F).toList();
        assertEquals(List.of(2, 2), List.of(struck.size(), bolts().size()));
        bolts().forEach(bolt -> assertTrue(struck.stream().anyMatch(zombie -> zombie.distanceToSqr(bolt.position()) < 1.0E-9)));
    }

    @Test
    void sharpnessArrowDealsItsBonusMoreThanAPlainArrow() {
        Zombie other = spawn(new Zombie(level), 5, 0, 3);
        hit(fire(shooter, new ItemStack(Items.ARROW), EAST), target);
        hit(fire(shooter, enchanted(Items.ARROW, 1, Enchantments.SHARPNESS, 3), EAST), other);
        // Both zombies take the same base hit, so the gap is the Sharpness bonus alone: 2 for
        // level III, times the multiplier 2.0, gives 4.
        assertEquals(4.0F, target.getHealth() - other.getHealth());
    }

    @Test
    void knockbackArrowPushesAlongTheFlightUnlessFullyResisted() {
        Zombie resistant = spawn(new Zombie(level), 5, 0, 3);
        resistant.attributes.put(Attributes.KNOCKBACK_RESISTANCE, 1.0);
        ItemStack ammunition = enchanted(Items.ARROW, 1, Enchantments.KNOCKBACK, 2);
        hit(fire(shooter, ammunition, EAST), target);
        hit(fire(shooter, ammunition, EAST), resistant);
        assertEquals(List.of(1.2, 0.1, 0.0), List.of(target.getDeltaMovement().x, target.getDeltaMovement().y, target.getDeltaMovement().z));
        assertEquals(0.0, resistant.getDeltaMovement().lengthSqr());
    }

    @Test
    void speedMultipliesTheMotionOnce() {
        AbstractArrow arrow = fire(shooter, enchanted(Items.ARROW, 1, ModEnchantments.SPEED, 3), EAST);
        assertEquals(3.2, arrow.getDeltaMovement().length(), 1.0E-6);
        // Posting the join event again must not multiply the speed a second time.
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(arrow, level));
        assertEquals(3.2, arrow.getDeltaMovement().length(), 1.0E-6);
    }

    @Test
    void levitationArrowHasNoGravity() {
        assertTrue(fire(shooter, enchanted(Items.ARROW, 1, ModEnchantments.LEVITATION, 1), EAST).isNoGravity());
        assertFalse(fire(shooter, new ItemStack(Items.ARROW), EAST).isNoGravity());
    }

    @Test
    void trackingTurnsTowardTheNearestEnemyAheadAtTheSameSpeed() {
        // This zombie stands beside the shooter, almost straight below the arrow and so too far
        // off the flight; the cow is ahead but is not chosen, as z staying 0 shows.
        spawn(new Zombie(level), 0, 0, 0.5);
        spawn(new Cow(level), 3, 0, -1);
        AbstractArrow arrow = fire(shooter, enchanted(Items.ARROW, 1, ModEnchantments.TRACKING, 1), EAST);
        level.tick();
        assertEquals(2.0, arrow.getDeltaMovement().length(), 1.0E-6);
        assertEquals(0.0, arrow.getDeltaMovement().z);
        // The arrow bends downward toward the zombie at (5, 0, 0) while keeping speed 2.
        assertTrue(arrow.getDeltaMovement().y < -0.05);
    }

    @Test
    void splittingAddsArrowsAroundTheFlightThatDoNotSplitAgain() {
        AbstractArrow original = fire(shooter, enchanted(Items.ARROW, 1, ModEnchantments.SPLITTING, 2), EAST);
        List<AbstractArrow> arrows = level.getEntitiesOfClass(AbstractArrow.class, shooter.getBoundingBox().inflate(2));
        // Splitting II asks for 4 extra arrows but the cap of 3 limits it, so the original plus 3
        // are found near the shooter.
        assertEquals(4, arrows.size());
        for (AbstractArrow arrow : arrows) {
            assertSame(shooter, arrow.getOwner());
            assertEquals(arrow == original ? AbstractArrow.Pickup.ALLOWED : AbstractArrow.Pickup.CREATIVE_ONLY, arrow.pickup);
            assertEquals(2.0, arrow.getDeltaMovement().length(), 1.0E-5);
            assertTrue(arrow.getDeltaMovement().normalize().x >= Math.cos(Math.toRadians(10)) - 1.0E-9);
        }
    }

    @Test
    void aPlayersSingleEnchantedArrowIsNotUsedAsAmmunition() {
        ItemStack bow = new ItemStack(Items.BOW);
        shooter.getInventory().setItem(0, enchanted(Items.ARROW, 1, ModEnchantments.SPEED, 1));
        // A lone enchanted arrow yields no ammunition and a message.
        assertTrue(shooter.getProjectile(bow).isEmpty());
        assertEquals("Your last enchanted arrow is kept: it is not shot.", shooter.lastMessage.getString());
        // Two enchanted arrows, or a plain one, come back as the same stack object.
        for (ItemStack ammunition : List.of(enchanted(Items.ARROW, 2, ModEnchantments.SPEED, 1), new ItemStack(Items.ARROW))) {
            shooter.getInventory().setItem(0, ammunition);
            assertSame(ammunition, shooter.getProjectile(bow));
        }
    }

    private List<LightningBolt> bolts() {
        // The box reaches 50 blocks each way, past every spawn in these tests.
        return level.getEntitiesOfClass(LightningBolt.class, new AABB(-50, -50, -50, 50, 50, 50));
    }
}
