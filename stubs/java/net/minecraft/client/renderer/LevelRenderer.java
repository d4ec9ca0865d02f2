// Stand-in for Minecraft 26.2's LevelRenderer: the packed light at a block.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;

public final class LevelRenderer {
    private LevelRenderer() {}

    public static int getLightCoords(Level level, BlockPos pos) {
        return LightCoordsUtil.pack(level.getBrightness(LightLayer.BLOCK, pos), level.getBrightness(LightLayer.SKY, pos));
    }
}
