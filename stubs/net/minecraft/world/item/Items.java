// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.item;

public final class Items {
    public static final Item AIR = new Item("air", 64);
    public static final Item ARROW = new ArrowItem("arrow");
    public static final Item BOOK = new Item("book", 64);
    public static final Item BOW = new Item("bow", 1);
    public static final Item ENCHANTED_BOOK = new EnchantedBookItem("enchanted_book");
    public static final Item LIGHTNING_ROD = new Item("lightning_rod", 64);
    public static final Item POTION = new PotionItem("potion");
}
