// Stand-in for Sodium's ShaderChunkRenderer: builds a terrain pipeline once per pass.
package net.caffeinemc.mods.sodium.client.render.chunk;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.caffeinemc.mods.sodium.client.render.chunk.terrain.TerrainRenderPass;
import net.minecraft.resources.Identifier;

public abstract class ShaderChunkRenderer {
    private final Map<TerrainRenderPass, RenderPipeline> pipelines = new HashMap<>();

    protected RenderPipeline getPipeline(TerrainRenderPass pass) {
        return pipelines.computeIfAbsent(pass, p -> createShader("blocks/block_layer_opaque", p));
    }

    private RenderPipeline createShader(String path, TerrainRenderPass pass) {
        Identifier shader = Identifier.fromNamespaceAndPath("sodium", path);
        return RenderPipeline.builder()
                .withLocation(Identifier.fromNamespaceAndPath("sodium", "terrain/" + pass.name()))
                .withVertexShader(shader)
                .withFragmentShader(shader)
                .build();
    }
}
