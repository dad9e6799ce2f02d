// Stand-in for Minecraft's net.minecraft.core.registries.BuiltInRegistries: the game's built-in registries with the vanilla entries the mod names.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    /**
     * get of an unknown id gives null here; Minecraft's block registry defaults to air.
     */
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK);
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE);
    public static final Registry<MenuType<?>> MENU = new Registry<>(Registries.MENU);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>(Registries.CREATIVE_MODE_TAB);
    private static final List<Registry<?>> ALL = List.of(BLOCK, ITEM, ENTITY_TYPE, MENU, CREATIVE_MODE_TAB);

    static {
        // Only these four blocks are registered; Minecraft registers every vanilla block.
        for (String id : List.of("stone", "deepslate", "iron_ore", "crying_obsidian")) {
            BLOCK.register(ResourceLocation.withDefaultNamespace(id), new Block());
        }
        // Touching these loads the vanilla items and entity types into the registries above.
        boolean loaded = Items.AIR != null && EntityType.PLAYER != null;
    }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> forKey(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) ALL.stream().filter(registry -> registry.key() == key).findFirst().orElseThrow();
    }
}
