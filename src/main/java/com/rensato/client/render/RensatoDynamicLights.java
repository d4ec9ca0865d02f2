package com.rensato.client.render;

import com.rensato.Rensato;
import com.rensato.client.dynamiclight.DynamicLightManager;
import com.rensato.client.light.LightProviderRegistry;
import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.BindGroupLayout;
import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.shaders.UniformType;
import com.mojang.blaze3d.systems.RenderSystem;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

/**
 * Sets up the terrain shader's {@code RensatoDynamicLights} binding for
 * per-fragment GPU dynamic lighting.
 *
 * <p>Builds custom terrain pipelines that carry the light uniform buffer,
 * maps vanilla terrain pipelines to them, and uploads the light sources
 * each time {@link #update()} is called.
 */
public final class RensatoDynamicLights {

    /**
     * 16-byte header plus 480 sources of 32 bytes each gives 15376 bytes, the same as
     * GpuLightSource.UBO_SIZE while SOURCE_STRIDE stays 32.
     */
    private static final int UBO_SIZE = 16 + GpuLightSource.MAX_SOURCES * GpuLightSource.SOURCE_STRIDE;
    private static final String UBO_NAME = "RensatoDynamicLights";

    private static BindGroupLayout dynamicLightsLayout;
    private static RenderPipeline.Snippet rensatoTerrainSnippet;

    // Three terrain pipelines -- solid, cutout and translucent, matching
    // vanilla's RenderPipelines.{SOLID_TERRAIN, CUTOUT_TERRAIN, TRANSLUCENT_TERRAIN}.
    static RenderPipeline solidTerrain;
    static RenderPipeline cutoutTerrain;
    static RenderPipeline translucentTerrain;

    /**
     * Flipped to {@code true} once the custom pipelines have been registered
     * via {@link #registerCustomPipelines(Map)}.
     */
    private static volatile boolean pipelinesRegistered = false;

    private static GpuBuffer uboBuffer;
    private static volatile GpuBufferSlice currentSlice;

    /**
     * Lazy: builds the pipelines on first access.
     */
    private static void ensurePipelines() {
        // The layout is the built-once marker, so later calls return without rebuilding.
        if (dynamicLightsLayout != null) return;

        Identifier shaderLoc = Identifier.fromNamespaceAndPath("rensato", "core/terrain");

        // Bind group layout holding the single light uniform buffer.
        dynamicLightsLayout = BindGroupLayout.builder()
            .withUniform(UBO_NAME, UniformType.UNIFORM_BUFFER)
            .build();

        // Snippet based on vanilla TERRAIN_SNIPPET, with our layout and shaders
        rensatoTerrainSnippet = RenderPipeline.builder(RenderPipelines.TERRAIN_SNIPPET)
            .withBindGroupLayout(dynamicLightsLayout)
            .withVertexShader(shaderLoc)
            .withFragmentShader(shaderLoc)
            .buildSnippet();

        // Solid terrain
        solidTerrain = RenderPipeline.builder(rensatoTerrainSnippet)
            .withLocation(Identifier.fromNamespaceAndPath("rensato", "pipeline/solid_terrain"))
            .build();

        // Cutout (alpha test p=0.5)
        cutoutTerrain = RenderPipeline.builder(rensatoTerrainSnippet)
            .withLocation(Identifier.fromNamespaceAndPath("rensato", "pipeline/cutout_terrain"))
            .withShaderDefine("ALPHA_CUTOUT", 0.5f)
            .build();

        // Translucent (alpha test p=0.1, translucent blend)
        translucentTerrain = RenderPipeline.builder(rensatoTerrainSnippet)
            .withLocation(Identifier.fromNamespaceAndPath("rensato", "pipeline/translucent_terrain"))
            .withShaderDefine("ALPHA_CUTOUT", 0.1f)
            .withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT))
            .build();
    }

    /**
     * Does nothing; pipelines are built lazily when first needed.
     */
    public static void register() {
        // nothing to do
    }

    /**
     * Appends our custom terrain pipelines to the given pipeline map.
     */
    public static void registerCustomPipelines(Map<Identifier, RenderPipeline> targetMap) {
        ensurePipelines();
        // Keying by location replaces any existing entry with the same identifier.
        targetMap.put(solidTerrain.getLocation(), solidTerrain);
        targetMap.put(cutoutTerrain.getLocation(), cutoutTerrain);
        targetMap.put(translucentTerrain.getLocation(), translucentTerrain);
        // The flag is set only after all three pipelines are in the map.
        pipelinesRegistered = true;
        Rensato.LOGGER.info("[Rensato] Registered custom terrain pipelines for GPU dynamic lighting");
    }

    /**
     * Re-uploads all GPU dynamic light sources to the UBO.
     *
     * <p>Player sources are written first, so that if the total count
     * exceeds {@link GpuLightSource#MAX_SOURCES} the player lights survive
     * and entity lights are dropped.
     */
    public static void update() {
        // Player sources are collected separately so they can be written ahead of entity sources.
        List<GpuLightSource> playerSources = DynamicLightManager.collectGpuSources();
        List<GpuLightSource> entitySources = LightProviderRegistry.collectAllGpuSources();

        int totalCount = playerSources.size() + entitySources.size();
        // The clamp drops excess lights. For example, 5 player and 500 entity sources give 480,
        // and the last 25 entity sources are lost.
        int count = Math.min(totalCount, GpuLightSource.MAX_SOURCES);

        // Create the UBO on first use (usage flags 136: uniform | copy destination)
        if (uboBuffer == null || uboBuffer.size() < UBO_SIZE) {
            // The buffer is reused across updates and only recreated when missing or smaller than
            // UBO_SIZE.
            uboBuffer = RenderSystem.getDevice().createBuffer(
                () -> "Rensato Dynamic Lights UBO",
                136,
                UBO_SIZE
            );
        }

        // Pack into a directly-allocated ByteBuffer matching the shader's
        // uniform block layout, flip, then upload via writeToBuffer.
        ByteBuffer data = ByteBuffer.allocateDirect(UBO_SIZE).order(ByteOrder.nativeOrder());
        // This always writes exactly UBO_SIZE bytes, whatever the count, so the direct buffer is
        // filled to capacity with no overflow.
        writeSources(data, count, playerSources, entitySources);
        // Flip sets the limit to the bytes written, so the upload reads from offset 0 through
        // UBO_SIZE.
        data.flip();

        RenderSystem.getDevice().createCommandEncoder()
            .writeToBuffer(uboBuffer.slice(), data);

        // The slice is published only after the write, and being volatile, readers see the new
        // slice. It stays null until the first update.
        currentSlice = uboBuffer.slice(0, UBO_SIZE);
    }

    /**
     * Returns the current UBO slice, or {@code null} if nothing has been
     * uploaded yet.
     */
    public static GpuBufferSlice getCurrentSlice() {
        return currentSlice;
    }

    /**
     * True once {@link #registerCustomPipelines(Map)} has run.
     */
    public static boolean arePipelinesReady() {
        return pipelinesRegistered;
    }

    /**
     * Swap a vanilla terrain pipeline for our custom one (which carries the
     * UBO binding). Non-terrain pipelines are returned unchanged.
     */
    public static RenderPipeline getCustomPipeline(RenderPipeline vanilla) {
        ensurePipelines();
        Identifier id = vanilla.getLocation();
        // Terrain pipelines are matched by location identifier rather than by object identity.
        if (id.equals(RenderPipelines.SOLID_TERRAIN.getLocation())) return solidTerrain;
        if (id.equals(RenderPipelines.CUTOUT_TERRAIN.getLocation())) return cutoutTerrain;
        if (id.equals(RenderPipelines.TRANSLUCENT_TERRAIN.getLocation())) return translucentTerrain;
        return vanilla;
    }

    private static void writeSources(ByteBuffer buffer, int count,
                                     List<GpuLightSource> playerSources,
                                     List<GpuLightSource> entitySources) {
        // The header holds the clamped count, not the total, so the shader never reads past the
        // written sources.
        buffer.putInt(count);
        for (int i = 0; i < 3; i++) buffer.putInt(0); // padding

        int idx = 0;
        for (GpuLightSource s : playerSources) {
            if (idx >= count) break;
            writeOne(buffer, s);
            idx++;
        }
        for (GpuLightSource s : entitySources) {
            if (idx >= count) break;
            writeOne(buffer, s);
            idx++;
        }
        // zero-fill unused slots
        for (; idx < GpuLightSource.MAX_SOURCES; idx++) {
            // 8 ints are 32 bytes, one SOURCE_STRIDE.
            for (int j = 0; j < 8; j++) buffer.putInt(0);
        }
    }

    private static void writeOne(ByteBuffer buffer, GpuLightSource s) {
        // Narrowing the doubles to float loses fractional precision at large world coordinates.
        buffer.putFloat((float) s.x());
        buffer.putFloat((float) s.y());
        buffer.putFloat((float) s.z());
        buffer.putFloat(s.lightLevel());
        // Five floats plus three padding ints fill the 32-byte struct.
        buffer.putFloat(s.range());
        for (int j = 0; j < 3; j++) buffer.putInt(0); // padding
    }

    private RensatoDynamicLights() {}
}
