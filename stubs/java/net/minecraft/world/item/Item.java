// Stand-in for Minecraft 26.2's Item.
package net.minecraft.world.item;

public class Item {}
