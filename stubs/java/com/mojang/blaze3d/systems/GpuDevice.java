// Stand-in for Minecraft 26.2's GpuDevice: makes buffers and the command encoder, and resolves a
// pipeline's shader sources before its first use, as the game's device does: a missing one is an error.
package com.mojang.blaze3d.systems;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.shaders.ShaderType;

import net.minecraft.resources.Identifier;

public class GpuDevice {
    public record CompiledPipeline(String vertexSource, String fragmentSource) {}

    private final BiFunction<Identifier, ShaderType, String> shaderSource;
    private final Map<RenderPipeline, CompiledPipeline> compiled = new HashMap<>();
    private final CommandEncoder encoder = new CommandEncoder(this);

    GpuDevice(BiFunction<Identifier, ShaderType, String> shaderSource) {
        this.shaderSource = shaderSource;
    }

    public GpuBuffer createBuffer(Supplier<String> label, int usage, int size) {
        return new GpuBuffer(label, usage, size);
    }

    public CommandEncoder createCommandEncoder() {
        return encoder;
    }

    public CompiledPipeline getOrCompilePipeline(RenderPipeline pipeline) {
        return compiled.computeIfAbsent(pipeline, p -> new CompiledPipeline(
                source(p.getVertexShader(), ShaderType.VERTEX), source(p.getFragmentShader(), ShaderType.FRAGMENT)));
    }

    private String source(Identifier id, ShaderType type) {
        String source = shaderSource.apply(id, type);
        if (source == null) throw new IllegalStateException("Missing " + type + " shader source " + id);
        return source;
    }
}
