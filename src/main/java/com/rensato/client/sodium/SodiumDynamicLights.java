/*
 * Feeds dynamic light sources to Sodium's terrain shader through a uniform buffer. Each client
 * tick, onClientTick gathers player and entity sources, packs them with the camera position into a
 * buffer laid out like the std140 block in LIGHTS_GLSL, and publishes a slice in currentSlice.
 * Each frame, uploadCameraPosition rewrites only the camera position at the buffer's tail.
 * patchTerrainShader inserts the block and its helper into the shader source. Nothing is uploaded
 * until ensureRegistered has added the tick listener.
 */
package com.rensato.client.sodium;

import com.rensato.client.dynamiclight.DynamicLightManager;
import com.rensato.client.light.LightProviderRegistry;
import com.rensato.client.render.GpuLightSource;
import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.BindGroupLayout;
import com.mojang.blaze3d.shaders.UniformType;
import com.mojang.blaze3d.systems.RenderSystem;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.regex.Pattern;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class SodiumDynamicLights {
    private SodiumDynamicLights() {}

    /**
     * 16 + 480 * 32 + 16 = 15392 bytes: the header, the light array and the camera block.
     */
    private static final int UBO_SIZE = 15392;
    /**
     * Must equal the block name declared in LIGHTS_GLSL and the name bound in the chunk renderer
     * mixin.
     */
    private static final String UBO_NAME = "RensatoSodiumDynamicLights";

    private static GpuBuffer uboBuffer;
    /**
     * Volatile, so a slice published by onClientTick is visible to whichever thread later reads it
     * through getCurrentSlice.
     */
    private static volatile GpuBufferSlice currentSlice;
    private static BindGroupLayout bindGroupLayout;
    public static void ensureRegistered() {
        // The null check makes repeat calls no-ops, so the tick listener is added only once.
        if (bindGroupLayout != null) return;
        bindGroupLayout = BindGroupLayout.builder()
                .withUniform(UBO_NAME, UniformType.UNIFORM_BUFFER)
                .build();
        NeoForge.EVENT_BUS.addListener(SodiumDynamicLights::onClientTick);
    }

    public static BindGroupLayout getBindGroupLayout() {
        ensureRegistered();
        return bindGroupLayout;
    }

    public static GpuBufferSlice getCurrentSlice() {
        return currentSlice;
    }

    /** Sodium's lightmap lookup, whose coordinate the patch raises. */
    private static final Pattern LIGHTMAP_LOOKUP = Pattern.compile("texture\\(u_LightTex, ([^;]+)\\);");

    // The light buffer as uploaded (std140), and the rule of RensatoDynamicLights' terrain shader.
    private static final String LIGHTS_GLSL = """
            struct RensatoSodiumLight {
                vec3 position;
                float level;
                float range;
                float pad0;
                float pad1;
                float pad2;
            };

            layout(std140) uniform RensatoSodiumDynamicLights {
                int RensatoSodiumLightCount;
                int RensatoSodiumPad0;
                int RensatoSodiumPad1;
                int RensatoSodiumPad2;
                RensatoSodiumLight RensatoSodiumLights[480];
                vec3 RensatoCameraPos;
                float RensatoCameraPad;
            };

            vec2 rensato_raiseBlockLight(vec2 lightCoord, vec3 worldPos) {
                float best = 0.0;
                for (int i = 0; i < RensatoSodiumLightCount; i++) {
                    RensatoSodiumLight light = RensatoSodiumLights[i];
                    float dist = distance(worldPos, light.position);
                    if (dist < light.range) best = max(best, light.level * (1.0 - dist / light.range));
                }
                return vec2(max(lightCoord.x, (best * 16.0 + 8.0) / 256.0), lightCoord.y);
            }
            """;

    /**
     * Adds the light buffer to Sodium's terrain vertex shader and raises the block light coordinate
     * of its lightmap lookup at the vertex's world position (Sodium's camera-relative position plus
     * the camera position).
     */
    public static String patchTerrainShader(String source) {
        // The block goes right after the #version line, which must come first in GLSL. If
        // "#version" is absent, a fromIndex of -1 is treated as 0 and the block lands after the
        // first line.
        int afterVersion = source.indexOf('\n', source.indexOf("#version")) + 1;
        String withLights = source.substring(0, afterVersion) + LIGHTS_GLSL + source.substring(afterVersion);
        // Only the first lookup is wrapped, and $1 keeps the original coordinate expression. The
        // helper only ever raises the block coordinate: a level 15 light at distance 0 gives (15 *
        // 16 + 8) / 256 = 248/256. With no match, the source gains only the block.
        return LIGHTMAP_LOOKUP.matcher(withLights)
                .replaceFirst("texture(u_LightTex, rensato_raiseBlockLight($1, position + RensatoCameraPos));");
    }

    private static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Without a loaded world nothing is collected, and currentSlice keeps its last value.
        if (mc.level == null) return;

        List<GpuLightSource> playerSources = DynamicLightManager.collectGpuSources();
        List<GpuLightSource> entitySources = LightProviderRegistry.collectAllGpuSources();

        // Player sources are written first, so entity sources are the ones dropped when the total
        // exceeds MAX_SOURCES.
        int totalCount = playerSources.size() + entitySources.size();
        int count = Math.min(totalCount, GpuLightSource.MAX_SOURCES);

        // The buffer is created once and then reused; it is replaced only when missing or smaller
        // than UBO_SIZE.
        if (uboBuffer == null || uboBuffer.size() < UBO_SIZE) {
            uboBuffer = RenderSystem.getDevice().createBuffer(
                    () -> "Rensato Sodium Dynamic Lights UBO",
                    136,
                    UBO_SIZE);
        }

        // Layout: 16-byte header, 480 lights of 32 bytes each, then camera position
        ByteBuffer data = ByteBuffer.allocateDirect(UBO_SIZE).order(ByteOrder.nativeOrder());
        data.putInt(count);
        for (int i = 0; i < 3; i++) data.putInt(0);

        int idx = 0;
        for (GpuLightSource s : playerSources) {
            if (idx >= count) break;
            writeOne(data, s);
            idx++;
        }
        for (GpuLightSource s : entitySources) {
            if (idx >= count) break;
            writeOne(data, s);
            idx++;
        }
        // Unused slots are zero-filled at 8 ints each, so the camera position starts after the
        // full array.
        for (; idx < GpuLightSource.MAX_SOURCES; idx++) {
            for (int j = 0; j < 8; j++) data.putInt(0);
        }

        Camera camera = mc.gameRenderer.mainCamera();
        Vec3 camPos = camera.position();
        data.putFloat((float) camPos.x);
        data.putFloat((float) camPos.y);
        data.putFloat((float) camPos.z);
        data.putInt(0);

        // flip sets the limit to the bytes written, so the upload starts at offset 0.
        data.flip();
        RenderSystem.getDevice().createCommandEncoder().writeToBuffer(uboBuffer.slice(), data);
        // Set only after the write is queued, so readers never get a slice before the first full
        // upload.
        currentSlice = uboBuffer.slice(0, UBO_SIZE);
    }

    /** Writes this frame's camera position, which Sodium's vertex positions are relative to, after the lights. */
    public static void uploadCameraPosition() {
        if (uboBuffer == null) return;
        Vec3 camPos = Minecraft.getInstance().gameRenderer.mainCamera().position();
        ByteBuffer data = ByteBuffer.allocateDirect(16).order(ByteOrder.nativeOrder());
        data.putFloat((float) camPos.x).putFloat((float) camPos.y).putFloat((float) camPos.z).putInt(0).flip();
        // Offset UBO_SIZE - 16 = 15376 is the camera block, so the last tick's lights stay intact
        // while the position follows the current frame.
        RenderSystem.getDevice().createCommandEncoder().writeToBuffer(uboBuffer.slice(UBO_SIZE - 16, 16), data);
    }

    /**
     * Eight 4-byte values make one 32-byte struct: the position and level fill the first 16 bytes,
     * and the range and three pads fill the second 16.
     */
    private static void writeOne(ByteBuffer buf, GpuLightSource s) {
        buf.putFloat((float) s.x());
        buf.putFloat((float) s.y());
        buf.putFloat((float) s.z());
        buf.putFloat(s.lightLevel());
        buf.putFloat(s.range());
        for (int j = 0; j < 3; j++) buf.putInt(0);
    }
}
