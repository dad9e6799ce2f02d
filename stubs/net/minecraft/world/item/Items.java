// Stand-in for Minecraft's net.minecraft.world.item.Items: the vanilla items the mod and its default quests name.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = register("air", 64);
    public static final Item BARRIER = register("barrier", 64);
    public static final Item IRON_SWORD = register("iron_sword", 1);

    static {
        // Ender pearls are registered here to stack to 64, unlike Minecraft, where they stack to
        // 16.
        for (String id : new String[]{"wheat", "sugar_cane", "emerald", "golden_apple", "torch", "cooked_beef", "arrow",
                "iron_ingot", "ender_pearl", "diamond", "netherite_ingot"}) {
            register(id, 64);
        }
        for (String id : new String[]{"diamond_sword", "iron_pickaxe", "crossbow", "elytra"}) {
            register(id, 1);
        }
    }

    private static Item register(String id, int maxStackSize) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(id), new Item(new Item.Properties().stacksTo(maxStackSize)));
    }
}
