// Stand-in for Minecraft's net.minecraft.world.item.ItemStack: a count of one item.
package net.minecraft.world.item;

/**
 * Holds only item and count, without Minecraft's data components.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    private final Item item;
    private int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public int getMaxStackSize() { return item.getMaxStackSize(); }
    public boolean isEmpty() { return item == Items.AIR || count <= 0; }

    public void grow(int amount) { count += amount; }
    public void shrink(int amount) { count -= amount; }

    @Override
    public String toString() { return getCount() + " " + getItem(); }
}
