// Stand-in for Minecraft's net.minecraft.world.inventory.MenuType: a kind of container menu (the mod registers none).
package net.minecraft.world.inventory;

public class MenuType<T> {
}
