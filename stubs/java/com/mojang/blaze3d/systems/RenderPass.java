// Stand-in for Minecraft 26.2's RenderPass: keeps its pipeline, the uniforms and textures set on it,
// and the pipeline of each draw.
package com.mojang.blaze3d.systems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.GpuSampler;

public class RenderPass implements AutoCloseable {
    public final Map<String, GpuBufferSlice> uniforms = new HashMap<>();
    public final Map<String, GpuSampler> textures = new HashMap<>();
    public final List<RenderPipeline> draws = new ArrayList<>();
    private final GpuDevice device;
    private RenderPipeline pipeline;

    RenderPass(GpuDevice device) {
        this.device = device;
    }

    public void setPipeline(RenderPipeline pipeline) {
        device.getOrCompilePipeline(pipeline);
        this.pipeline = pipeline;
    }

    public void setUniform(String name, GpuBufferSlice slice) {
        uniforms.put(name, slice);
    }

    public void bindTexture(String name, GpuSampler sampler) {
        textures.put(name, sampler);
    }

    /**
     * This only records the current pipeline and ignores the index count, unlike the game, which
     * issues a real indexed draw.
     */
    public void drawIndexed(int indexCount) {
        draws.add(pipeline);
    }

    @Override
    public void close() {}
}
