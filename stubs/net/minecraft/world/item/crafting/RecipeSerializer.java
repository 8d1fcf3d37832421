// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

public interface RecipeSerializer<T> {
    /**
     * Minecraft reads recipes through codecs instead.
     */
    T fromJson(JsonObject json);
}
