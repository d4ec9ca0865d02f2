// Stand-in for Minecraft 26.2's RenderPipelines: vanilla's terrain pipelines, kept by location.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.resources.Identifier;

public class RenderPipelines {
    private static final Map<Identifier, RenderPipeline> PIPELINES_BY_LOCATION = new HashMap<>();

    public static final RenderPipeline.Snippet TERRAIN_SNIPPET = RenderPipeline.builder()
            .withVertexShader(Identifier.withDefaultNamespace("core/terrain"))
            .withFragmentShader(Identifier.withDefaultNamespace("core/terrain"))
            .buildSnippet();
    public static final RenderPipeline SOLID_TERRAIN = register(RenderPipeline.builder(TERRAIN_SNIPPET)
            .withLocation(Identifier.withDefaultNamespace("pipeline/solid_terrain")).build());
    public static final RenderPipeline CUTOUT_TERRAIN = register(RenderPipeline.builder(TERRAIN_SNIPPET)
            .withLocation(Identifier.withDefaultNamespace("pipeline/cutout_terrain")).withShaderDefine("ALPHA_CUTOUT", 0.5f).build());
    public static final RenderPipeline TRANSLUCENT_TERRAIN = register(RenderPipeline.builder(TERRAIN_SNIPPET)
            .withLocation(Identifier.withDefaultNamespace("pipeline/translucent_terrain")).withShaderDefine("ALPHA_CUTOUT", 0.1f)
            .withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT)).build());

    private static RenderPipeline register(RenderPipeline pipeline) {
        PIPELINES_BY_LOCATION.put(pipeline.getLocation(), pipeline);
        return pipeline;
    }

    /** NeoForge's call at client start, where mods add their pipelines; the stand-in adds none of its own. */
    public static void registerCustomPipelines() {}
}
