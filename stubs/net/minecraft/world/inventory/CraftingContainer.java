// Stand-in for Minecraft 1.21.1's CraftingContainer (and its TransientCraftingContainer): a crafting grid.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;

public class CraftingContainer implements Container {
    private final int width;
    private final int height;
    private final List<ItemStack> items;

    public CraftingContainer(int width, int height) {
        this.width = width;
        this.height = height;
        items = new ArrayList<>(Collections.nCopies(width * height, ItemStack.EMPTY));
    }

    public int getContainerSize() { return items.size(); }
    public ItemStack getItem(int slot) { return items.get(slot); }
    public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }

    /**
     * Unlike Minecraft, which returns an empty stack for an out-of-range slot or an amount of zero
     * or less, this stub reads the slot directly and notifies no menu.
     */
    public ItemStack removeItem(int slot, int amount) {
        ItemStack stack = items.get(slot);
        ItemStack removed = stack.copyWithCount(Math.min(amount, stack.getCount()));
        stack.shrink(removed.getCount());
        return removed;
    }

    public CraftingInput asCraftInput() { return CraftingInput.of(width, height, items); }
}
