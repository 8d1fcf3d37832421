// Stand-in only: starts the mod as NeoForge does, and takes a crafting result as the host's result slot does.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class HostLoader {
    public static final RegistryAccess REGISTRIES = new RegistryAccess();
    public static final Map<ResourceKey<?>, Map<ResourceLocation, Object>> REGISTERED = new LinkedHashMap<>();
    public static final Map<ResourceLocation, CustomRecipe> RECIPES = new LinkedHashMap<>();
    public static final List<Class<?>> SUBSCRIBERS = new ArrayList<>();
    private static ModContainer container;

    private HostLoader() {
    }

    // Finds the mod by its neoforge.mods.toml, then constructs it, registers its subscribers and entries, and reads its data.
    public static synchronized ModContainer load() throws Exception {
        if (container != null) { return container; }
        Path root = Path.of(HostLoader.class.getClassLoader().getResource("META-INF/neoforge.mods.toml").toURI()).getParent().getParent();
        Matcher modIdLine = Pattern.compile("modId\\s*=\\s*\"(\\w+)\"").matcher(Files.readString(root.resolve("META-INF/neoforge.mods.toml")));
        modIdLine.find();
        String modId = modIdLine.group(1);

        REGISTRIES.register(Registries.POTION, Potions.POISON);
        REGISTRIES.register(Registries.ENCHANTMENT, new Holder.Reference<>(Enchantments.SHARPNESS, new Enchantment(Component.translatable("Sharpness"), 5)));
        REGISTRIES.register(Registries.ENCHANTMENT, new Holder.Reference<>(Enchantments.KNOCKBACK, new Enchantment(Component.translatable("Knockback"), 2)));
        for (Path file : list(root.resolve("data/" + modId + "/enchantment"), ".json")) {
            JsonObject json = readJson(file);
            Enchantment enchantment = new Enchantment(Component.translatable(json.getAsJsonObject("description").get("translate").getAsString()), json.get("max_level").getAsInt());
            REGISTRIES.register(Registries.ENCHANTMENT, new Holder.Reference<>(ResourceKey.create(Registries.ENCHANTMENT, id(modId, file)), enchantment));
        }
        readJson(root.resolve("assets/" + modId + "/lang/en_us.json")).entrySet()
            .forEach(entry -> Component.LANGUAGE.put(entry.getKey(), entry.getValue().getAsString()));

        IEventBus modBus = BusBuilder.builder().build();
        container = new ModContainer();
        // Mod and subscriber classes are found by walking every class file under the resource
        // root, not by NeoForge's annotation scan.
        for (Path file : list(root, ".class")) {
            String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".").replaceAll("\\.class$", "");
            Class<?> type = Class.forName(name, false, HostLoader.class.getClassLoader());
            if (type.isAnnotationPresent(Mod.class) && type.getAnnotation(Mod.class).value().equals(modId)) {
                type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            }
            if (type.isAnnotationPresent(EventBusSubscriber.class) && type.getAnnotation(EventBusSubscriber.class).modid().equals(modId)) {
                NeoForge.EVENT_BUS.register(type);
                SUBSCRIBERS.add(type);
            }
        }
        // Only creative tabs and recipe serializers get a RegisterEvent here, whereas NeoForge
        // fires one for every registry, so entries for items or other registries are never bound.
        for (ResourceKey<? extends Registry<?>> registry : List.of(Registries.CREATIVE_MODE_TAB, Registries.RECIPE_SERIALIZER)) {
            REGISTERED.put(registry, modBus.post(new RegisterEvent(registry)).registered);
        }
        for (Path file : list(root.resolve("data/" + modId + "/recipe"), ".json")) {
            JsonObject json = readJson(file);
            Object serializer = REGISTERED.get(Registries.RECIPE_SERIALIZER).get(ResourceLocation.parse(json.get("type").getAsString()));
            if (serializer == null) { throw new IllegalStateException("Unknown recipe type in " + file); }
            // Recipes are built through the serializer's fromJson in sorted file order; Minecraft
            // 1.21.1 decodes them with the serializer's codec and finds matches through its recipe
            // manager.
            RECIPES.put(id(modId, file), (CustomRecipe) ((RecipeSerializer<?>) serializer).fromJson(json));
        }
        return container;
    }

    // The first matching recipe's result; the crafted event goes out before one item is taken from each slot.
    public static ItemStack craft(Player player, CraftingContainer grid) {
        CraftingInput input = grid.asCraftInput();
        for (CustomRecipe recipe : RECIPES.values()) {
            if (recipe.matches(input, player.level())) {
                ItemStack result = recipe.assemble(input, player.level().registryAccess());
                NeoForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, result, grid));
                // Each slot just loses one item and no remaining items, such as emptied buckets,
                // are put back, unlike the vanilla result slot, which returns the recipe's
                // remaining items to the grid.
                for (int slot = 0; slot < grid.getContainerSize(); slot++) { grid.removeItem(slot, 1); }
                return result;
            }
        }
        return ItemStack.EMPTY;
    }

    public static void main(String[] args) throws Exception {
        load();
        REGISTERED.get(Registries.CREATIVE_MODE_TAB).forEach((id, value) -> {
            CreativeModeTab tab = (CreativeModeTab) value;
            tab.buildContents(new CreativeModeTab.ItemDisplayParameters(REGISTRIES));
            System.out.println("Creative tab " + id + ": " + tab.getDisplayName().getString());
            tab.getDisplayItems().forEach(stack -> stack.get(DataComponents.STORED_ENCHANTMENTS).entrySet().forEach(entry ->
                System.out.println("  " + stack + " of " + entry.getKey().value().description().getString() + " " + entry.getIntValue())));
        });
        System.out.println("Recipe serializers: " + REGISTERED.get(Registries.RECIPE_SERIALIZER).keySet());
        RECIPES.forEach((id, recipe) -> System.out.println("Recipe " + id + ": " + recipe.getClass().getSimpleName() + ", " + recipe.category()));
        System.out.println("Enchantments:");
        REGISTRIES.lookupOrThrow(Registries.ENCHANTMENT).holders().forEach(holder ->
            System.out.println("  " + holder.key().location() + ", max level " + holder.value().getMaxLevel()));
    }

    private static List<Path> list(Path folder, String suffix) throws IOException {
        try (Stream<Path> files = Files.walk(folder)) { return files.filter(file -> file.toString().endsWith(suffix)).sorted().toList(); }
    }

    private static JsonObject readJson(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file)) { return JsonParser.parseReader(reader).getAsJsonObject(); }
    }

    private static ResourceLocation id(String modId, Path file) {
        return ResourceLocation.fromNamespaceAndPath(modId, file.getFileName().toString().replaceAll("\\.json$", ""));
    }
}
