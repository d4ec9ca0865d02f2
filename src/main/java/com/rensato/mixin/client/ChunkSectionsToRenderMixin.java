/*
 * Rewrites the argument of each setPipeline call inside ChunkSectionsToRender.renderGroup,
 * swapping in the pipeline that RensatoDynamicLights maps the vanilla one to.
 */
package com.rensato.mixin.client;

import com.rensato.client.render.RensatoDynamicLights;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.client.renderer.chunk.ChunkSectionsToRender;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(ChunkSectionsToRender.class)
public abstract class ChunkSectionsToRenderMixin {

    // Draw each vanilla terrain layer with Rensato's pipeline, which carries the light buffer.
    @ModifyArg(method = "renderGroup",
            at = @At(value = "INVOKE",
                     target = "Lcom/mojang/blaze3d/systems/RenderPass;setPipeline(Lcom/mojang/blaze3d/pipeline/RenderPipeline;)V"))
    private RenderPipeline rensato$useDynamicLightPipeline(RenderPipeline pipeline) {
        // Until the custom pipelines are ready, the vanilla pipeline passes through unchanged, so
        // terrain still draws in the meantime.
        return RensatoDynamicLights.arePipelinesReady() ? RensatoDynamicLights.getCustomPipeline(pipeline) : pipeline;
    }
}
