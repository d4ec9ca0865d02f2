/*
 * Hooks Sodium's chunk render so each frame first writes the current camera position into the
 * light buffer. Once the draw context holds its render pass, it binds the latest light slice under
 * the block name that the patched terrain shader declares.
 */
package com.rensato.mixin.client;

import com.rensato.client.sodium.SodiumDynamicLights;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.systems.RenderPass;

import net.caffeinemc.mods.sodium.client.gpu.device.context.DrawContext;
import net.caffeinemc.mods.sodium.client.render.chunk.DefaultChunkRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(DefaultChunkRenderer.class)
public abstract class SodiumDefaultChunkRendererMixin {

    /**
     * Shadowed so the injected code can reach the pass that Sodium gave to the draw context.
     */
    @Shadow private DrawContext drawContext;

    // Sodium draws relative to this frame's camera, which moves between ticks: upload it before the pass opens.
    @Inject(method = "render", at = @At("HEAD"))
    private void rensato$uploadCamera(CallbackInfo ci) {
        SodiumDynamicLights.uploadCameraPosition();
    }

    // Bind the light UBO once the draw context has received its render pass.
    @Inject(method = "render",
            at = @At(value = "INVOKE",
                     target = "Lnet/caffeinemc/mods/sodium/client/gpu/device/context/DrawContext;setContext(Lcom/mojang/blaze3d/systems/RenderPass;Lcom/mojang/blaze3d/pipeline/RenderPipeline;)V",
                     shift = At.Shift.AFTER),
            require = 1)
    private void rensato$bindUbo(CallbackInfo ci) {
        RenderPass rp = drawContext.getPass();
        // Binding is skipped when there is no pass, or when no tick has uploaded a slice yet.
        if (rp != null) {
            GpuBufferSlice slice = SodiumDynamicLights.getCurrentSlice();
            if (slice != null) {
                rp.setUniform("RensatoSodiumDynamicLights", slice);
            }
        }
    }
}
