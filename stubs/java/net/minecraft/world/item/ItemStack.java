// Stand-in for Minecraft 26.2's ItemStack: an item in a hand, or EMPTY.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);

    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public boolean isEmpty() {
        return item == null;
    }

    public Item getItem() {
        // EMPTY gives null here, unlike the game, which gives air.
        return item;
    }
}
