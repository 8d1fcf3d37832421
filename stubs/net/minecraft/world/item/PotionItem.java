// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.item;

public class PotionItem extends Item {
    public PotionItem(String path) { super(path, 1); }
}
