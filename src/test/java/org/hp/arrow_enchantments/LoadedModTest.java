package org.hp.arrow_enchantments;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModContainer;
import org.junit.jupiter.api.BeforeAll;
import standin.HostLoader;

/** The mod as the stand-in host starts it, and a fresh level for each test. */
abstract class LoadedModTest {
    static ModContainer container;
    final ServerLevel level = new ServerLevel(HostLoader.REGISTRIES);

    @BeforeAll
    static void startMod() throws Exception {
        container = HostLoader.load();
    }

    static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(Arrow_enchantments.MODID, path);
    }

    static Holder<Enchantment> enchantment(ResourceKey<Enchantment> key) {
        return HostLoader.REGISTRIES.lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key);
    }

    static ItemStack enchanted(Item item, int count, ResourceKey<Enchantment> key, int level) {
        ItemStack stack = new ItemStack(item, count);
        stack.enchant(enchantment(key), level);
        return stack;
    }

    <T extends Entity> T spawn(T entity, double x, double y, double z) {
        entity.setPos(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }

    /** Fires as a bow does: the arrow made from the ammunition, shot at speed 2 along the direction, joins the level. */
    AbstractArrow fire(LivingEntity shooter, ItemStack ammunition, Vec3 direction) {
        AbstractArrow arrow = ((ArrowItem) Items.ARROW).createArrow(level, ammunition, shooter, new ItemStack(Items.BOW));
        arrow.shoot(direction.x, direction.y, direction.z, 2.0F, 0.0F);
        level.addFreshEntity(arrow);
        return arrow;
    }

    /** Hits as the host does: at the point where the arrow's path toward the target enters its box. */
    static void hit(AbstractArrow arrow, LivingEntity target) {
        Vec3 center = target.getBoundingBox().getCenter();
        arrow.impact(new EntityHitResult(target, target.getBoundingBox().clip(arrow.position(), center).orElse(center)));
    }
}
