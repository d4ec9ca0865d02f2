// Stand-in for Minecraft 26.2's RenderSystem: the device, made when the client starts.
package com.mojang.blaze3d.systems;

import java.util.function.BiFunction;

import com.mojang.blaze3d.shaders.ShaderType;

import net.minecraft.resources.Identifier;

public final class RenderSystem {
    private static GpuDevice device;

    private RenderSystem() {}

    public static void initRenderer(BiFunction<Identifier, ShaderType, String> shaderSource) {
        device = new GpuDevice(shaderSource);
    }

    public static GpuDevice getDevice() {
        return device;
    }

    /** Binds the uniforms every pass gets; the stand-in renderer has none of its own (no projection, fog or globals). */
    public static void bindDefaultUniforms(RenderPass pass) {}
}
