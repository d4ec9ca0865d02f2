// Stand-in for Minecraft 26.2's ChunkSectionLayer: each terrain layer with its vanilla pipeline.
package net.minecraft.client.renderer.chunk;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.client.renderer.RenderPipelines;

public enum ChunkSectionLayer {
    SOLID(RenderPipelines.SOLID_TERRAIN), CUTOUT(RenderPipelines.CUTOUT_TERRAIN), TRANSLUCENT(RenderPipelines.TRANSLUCENT_TERRAIN);

    private final RenderPipeline pipeline;

    ChunkSectionLayer(RenderPipeline pipeline) {
        this.pipeline = pipeline;
    }

    public RenderPipeline pipeline() {
        return pipeline;
    }
}
