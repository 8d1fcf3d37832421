package org.hp.arrow_enchantments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import org.junit.jupiter.api.Test;

class FlightTest extends LoadedModTest {
    static final Vec3 EAST = new Vec3(1, 0, 0);
    final Player shooter = spawn(new Player(level), 0, 0, 0);

    @Test
    void speedMultipliesTheMotionOnce() {
        AbstractArrow arrow = fire(shooter, enchanted(Items.ARROW, 1, ModEnchantments.SPEED, 3), EAST);
        assertEquals(3.2, arrow.getDeltaMovement().length(), 1.0E-6);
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
        spawn(new Zombie(level), 8, 0, 4);
        spawn(new Zombie(level), -1, 0, 0.5);
        spawn(new Cow(level), 6, 0, -3);
        AbstractArrow arrow = fire(shooter, enchanted(Items.ARROW, 1, ModEnchantments.TRACKING, 1), EAST);
        level.tick();
        assertEquals(2.0, arrow.getDeltaMovement().length(), 1.0E-6);
        assertTrue(arrow.getDeltaMovement().z > 0.1);
    }

    @Test
    void splittingAddsArrowsAroundTheFlightThatDoNotSplitAgain() {
        fire(shooter, enchanted(Items.ARROW, 1, ModEnchantments.SPLITTING, 2), EAST);
        List<AbstractArrow> arrows = level.getEntitiesOfClass(AbstractArrow.class, shooter.getBoundingBox().inflate(2));
        assertEquals(4, arrows.size());
        for (AbstractArrow arrow : arrows) {
            assertSame(shooter, arrow.getOwner());
            assertEquals(2.0, arrow.getDeltaMovement().length(), 1.0E-5);
            assertTrue(arrow.getDeltaMovement().normalize().x >= Math.cos(Math.toRadians(10)) - 1.0E-9);
        }
    }
}
