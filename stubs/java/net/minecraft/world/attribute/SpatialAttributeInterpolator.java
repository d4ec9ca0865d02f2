// Stand-in for Minecraft 26.2's SpatialAttributeInterpolator (the biome weights a positional layer may read; none here).
package net.minecraft.world.attribute;

public class SpatialAttributeInterpolator {}
