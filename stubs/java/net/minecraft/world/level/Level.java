// Stand-in for Minecraft 26.2's Level: its dimension and the light stored per block position, set by the host.
package net.minecraft.world.level;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = new ResourceKey<>(Identifier.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = new ResourceKey<>(Identifier.withDefaultNamespace("the_end"));

    private final ResourceKey<Level> dimension;
    private final Long2IntOpenHashMap[] light = { new Long2IntOpenHashMap(), new Long2IntOpenHashMap() };

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public abstract boolean isClientSide();

    /**
     * Unset positions read 0 here; the game reads light from its light engine rather than a map.
     */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        return light[layer.ordinal()].get(pos.asLong());
    }

    public void setBrightness(LightLayer layer, BlockPos pos, int value) {
        light[layer.ordinal()].put(pos.asLong(), value);
    }
}
