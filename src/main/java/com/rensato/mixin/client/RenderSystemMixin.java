/*
 * Attaches the dynamic-light uniform buffer to each render pass right after vanilla binds its
 * default uniforms, under the uniform name RensatoDynamicLights.
 */
package com.rensato.mixin.client;

import com.rensato.client.render.RensatoDynamicLights;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(RenderSystem.class)
public abstract class RenderSystemMixin {

    @Inject(method = "bindDefaultUniforms", at = @At("RETURN"))
    private static void rensato$bindDynamicLights(RenderPass renderPass, CallbackInfo ci) {
        GpuBufferSlice slice = RensatoDynamicLights.getCurrentSlice();
        // Both a current buffer slice and ready pipelines are required; otherwise the pass keeps
        // only the default uniforms.
        if (slice != null && RensatoDynamicLights.arePipelinesReady()) {
            renderPass.setUniform("RensatoDynamicLights", slice);
        }
    }
}
