// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingGetProjectileEvent;

public class Player extends LivingEntity {
    public Component lastMessage;
    private final Inventory inventory = new Inventory(this);

    public Player(Level level) { super(level); }
    public Inventory getInventory() { return inventory; }
    public void displayClientMessage(Component message, boolean actionBar) { lastMessage = message; }

    // This stand-in has no teams, so every player may harm another.
    public boolean canHarmPlayer(Player other) { return true; }

    /**
     * Takes the first ArrowItem slot whatever the weapon; Minecraft checks the weapon's ammunition
     * rule and both hands first, and gives creative players an arrow.
     */
    public ItemStack getProjectile(ItemStack weapon) {
        ItemStack ammunition = ItemStack.EMPTY;
        for (int slot = 0; slot < inventory.getContainerSize() && ammunition.isEmpty(); slot++) {
            if (inventory.getItem(slot).getItem() instanceof ArrowItem) { ammunition = inventory.getItem(slot); }
        }
        return NeoForge.EVENT_BUS.post(new LivingGetProjectileEvent(this, weapon, ammunition)).getProjectileItemStack();
    }

    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        ItemEntity item = new ItemEntity(level(), getX(), getY(), getZ(), stack);
        level().addFreshEntity(item);
        return item;
    }
}
