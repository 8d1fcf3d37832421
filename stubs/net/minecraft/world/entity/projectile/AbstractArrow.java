// Stand-in for Minecraft 1.21.1's AbstractArrow (and its Arrow): flight, pickup stack and impact.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

public class AbstractArrow extends Projectile {
    public Pickup pickup = Pickup.DISALLOWED;
    private final ItemStack pickupItemStack;
    private final ItemStack firedFromWeapon;
    private double baseDamage = 2.0;
    private boolean critArrow;

    public AbstractArrow(Level level, LivingEntity owner, ItemStack pickupItemStack, ItemStack firedFromWeapon) {
        super(level);
        width = 0.5;
        height = 0.5;
        this.pickupItemStack = pickupItemStack;
        this.firedFromWeapon = firedFromWeapon;
        setOwner(owner);
        if (owner instanceof Player) { pickup = Pickup.ALLOWED; }
        // A fixed 1.5 above the owner's feet; Minecraft starts the arrow at eye height less 0.1.
        setPos(owner.getX(), owner.getY() + 1.5, owner.getZ());
    }

    public ItemStack getPickupItemStackOrigin() { return pickupItemStack; }
    public ItemStack getWeaponItem() { return firedFromWeapon; }
    public double getBaseDamage() { return baseDamage; }
    public void setBaseDamage(double baseDamage) { this.baseDamage = baseDamage; }
    public boolean isCritArrow() { return critArrow; }
    public void setCritArrow(boolean critArrow) { this.critArrow = critArrow; }
    public boolean isNoPhysics() { return false; }

    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 spread = new Vec3(level().getRandom().nextGaussian(), level().getRandom().nextGaussian(), level().getRandom().nextGaussian());
        setDeltaMovement(new Vec3(x, y, z).normalize().add(spread.scale(0.0075 * inaccuracy)).scale(velocity));
    }

    // The host's impact: the event first; unless cancelled, a living target takes speed times base damage.
    public void impact(HitResult hit) {
        if (NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(this, hit)).isCanceled()) { return; }
        if (hit instanceof EntityHitResult entityHit && entityHit.getEntity() instanceof LivingEntity target) {
            // Crit arrows get no bonus here; Minecraft adds a random extra amount for them.
            float damage = (float) Math.ceil(getDeltaMovement().length() * baseDamage);
            target.hurt(level().damageSources().arrow(this, getOwner()), damage);
        }
    }

    public enum Pickup {
        DISALLOWED, ALLOWED, CREATIVE_ONLY
    }
}
