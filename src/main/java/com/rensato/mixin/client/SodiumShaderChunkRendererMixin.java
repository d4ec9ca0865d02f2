/*
 * Redirects the pipeline builder's build() call in Sodium's ShaderChunkRenderer.createShader so
 * the builder first gets the bind group layout from SodiumDynamicLights.
 */
package com.rensato.mixin.client;

import com.rensato.client.sodium.SodiumDynamicLights;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.caffeinemc.mods.sodium.client.render.chunk.ShaderChunkRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(ShaderChunkRenderer.class)
public abstract class SodiumShaderChunkRendererMixin {

    // Sodium's terrain pipelines carry the light buffer's layout; this also starts its upload.
    @Redirect(method = "createShader",
            at = @At(value = "INVOKE",
                     target = "Lcom/mojang/blaze3d/pipeline/RenderPipeline$Builder;build()Lcom/mojang/blaze3d/pipeline/RenderPipeline;"))
    private RenderPipeline rensato$withDynamicLights(RenderPipeline.Builder builder) {
        // A Redirect replaces the call outright, so this must still call build() and return its
        // pipeline, or createShader would receive nothing usable.
        return builder.withBindGroupLayout(SodiumDynamicLights.getBindGroupLayout()).build();
    }
}
