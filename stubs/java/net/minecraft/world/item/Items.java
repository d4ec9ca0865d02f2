// Stand-in for Minecraft 26.2's Items: the items the mod and the host use, torch light as in the game.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public final class Items {
    public static final Item TORCH = new BlockItem(new Block(14));
    public static final Item FIRE_CHARGE = new Item();
    public static final Item BLAZE_ROD = new Item();
    public static final Item LAVA_BUCKET = new Item();
    public static final Item GLOW_BERRIES = new Item();

    private Items() {}
}
