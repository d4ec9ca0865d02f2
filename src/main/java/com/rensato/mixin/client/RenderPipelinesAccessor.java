/*
 * Exposes the private static pipeline registry map of RenderPipelines.
 */
package com.rensato.mixin.client;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.Map;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(RenderPipelines.class)
public interface RenderPipelinesAccessor {

    @Accessor("PIPELINES_BY_LOCATION")
    static Map<Identifier, RenderPipeline> getPipelinesByLocation() {
        throw new AssertionError();
    }
}
