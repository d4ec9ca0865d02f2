/*
 * Raises the block-light part of a block entity's packed light after vanilla extracts its render
 * state, using the dynamic light level sampled at the block's centre. Running at RETURN means it
 * overrides the light vanilla just wrote. The boost never lowers existing block light and never
 * goes above 15.
 */
package com.rensato.mixin.client;

import com.rensato.client.dynamiclight.DynamicLightManager;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BlockEntityRenderState.class)
public abstract class BlockEntityRenderStateMixin {

    @Inject(method = "extractBase", at = @At("RETURN"))
    private static void rensato$boostBlockEntityLight(BlockEntity blockEntity, BlockEntityRenderState state,
            ModelFeatureRenderer.CrumblingOverlay breakProgress, CallbackInfo ci) {
        if (blockEntity.getLevel() == null) return;

        BlockPos pos = blockEntity.getBlockPos();
        double x = pos.getX() + 0.5;
        double y = pos.getY() + 0.5;
        double z = pos.getZ() + 0.5;

        float playerLight = DynamicLightManager.getLightLevelAt(x, y, z);
        // Values up to 0.5 would round to 0 and could not raise anything. For example, existing
        // block light 5 and a sample of 7.6 round to 8; max gives 8 and min keeps 8.
        if (playerLight <= 0.5f) return;

        int boosted = Math.min(15, Math.max(LightCoordsUtil.block(state.lightCoords), Math.round(playerLight)));
        state.lightCoords = LightCoordsUtil.withBlock(state.lightCoords, boosted);
    }
}
