// Stand-in for Minecraft 26.2's BlockEntityRenderState: extractBase fills it from the block entity.
package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.level.block.entity.BlockEntity;

public class BlockEntityRenderState {
    public BlockPos blockPos;
    public int lightCoords;
    public ModelFeatureRenderer.CrumblingOverlay breakProgress;

    public static void extractBase(BlockEntity blockEntity, BlockEntityRenderState state, ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        state.blockPos = blockEntity.getBlockPos();
        state.lightCoords = blockEntity.getLevel() == null ? LightCoordsUtil.pack(15, 15)
                : LevelRenderer.getLightCoords(blockEntity.getLevel(), state.blockPos);
        state.breakProgress = breakProgress;
    }
}
