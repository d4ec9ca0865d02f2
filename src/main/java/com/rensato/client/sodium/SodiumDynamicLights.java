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

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class SodiumDynamicLights {
    private SodiumDynamicLights() {}

    private static final int UBO_SIZE = 15392;
    private static final String UBO_NAME = "RensatoSodiumDynamicLights";

    private static GpuBuffer uboBuffer;
    private static volatile GpuBufferSlice currentSlice;
    private static BindGroupLayout bindGroupLayout;
    public static void ensureRegistered() {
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

    private static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;

        List<GpuLightSource> playerSources = DynamicLightManager.collectGpuSources();
        List<GpuLightSource> entitySources = LightProviderRegistry.collectAllGpuSources();

        int totalCount = playerSources.size() + entitySources.size();
        int count = Math.min(totalCount, 480);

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
        for (; idx < 480; idx++) {
            for (int j = 0; j < 8; j++) data.putInt(0);
        }

        Camera camera = mc.gameRenderer.mainCamera();
        Vec3 camPos = camera.position();
        data.putFloat((float) camPos.x);
        data.putFloat((float) camPos.y);
        data.putFloat((float) camPos.z);
        data.putInt(0);

        data.flip();
        RenderSystem.getDevice().createCommandEncoder().writeToBuffer(uboBuffer.slice(), data);
        currentSlice = uboBuffer.slice(0, UBO_SIZE);
    }

    private static void writeOne(ByteBuffer buf, GpuLightSource s) {
        buf.putFloat((float) s.x());
        buf.putFloat((float) s.y());
        buf.putFloat((float) s.z());
        buf.putFloat(s.lightLevel());
        buf.putFloat(s.range());
        for (int j = 0; j < 3; j++) buf.putInt(0);
    }
}
