/*
 * Checks what terrain drawing sends to the GPU. Chunk layers are drawn with the Rensato solid,
 * cutout and translucent pipelines, and every pass binds the RensatoDynamicLights uniform buffer.
 * That buffer holds a light count followed by light records, capped at 480 with the player's light
 * first.
 */
package com.rensato.client.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.GpuSampler;
import com.rensato.TestGame;
import com.rensato.client.light.ProjectileLightProvider;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.chunk.ChunkSectionLayerGroup;
import net.minecraft.client.renderer.chunk.ChunkSectionsToRender;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class TerrainLightTest {
    private static ByteBuffer lightsOf(RenderPass pass) {
        GpuBufferSlice slice = pass.uniforms.get("RensatoDynamicLights");
        assertEquals(GpuLightSource.UBO_SIZE, slice.length());
        // Reads the pass's slice as its own buffer starting at byte 0, in the backing buffer's
        // byte order, so the offsets used below are relative to the slice.
        return slice.buffer().data().position(slice.offset()).slice().order(slice.buffer().data().order());
    }

    @Test
    void terrainIsDrawnWithRensatoPipelinesAndTheLightBuffer() {
        TestGame.level(0).setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.TORCH));
        TestGame.tick(20);
        List<RenderPass> all = RenderSystem.getDevice().createCommandEncoder().renderPasses;
        // Passes recorded by earlier tests stay in the list, so only those after this index belong
        // to this test.
        int first = all.size();
        new ChunkSectionsToRender().renderGroup(ChunkSectionLayerGroup.OPAQUE, new GpuSampler());
        new ChunkSectionsToRender().renderGroup(ChunkSectionLayerGroup.TRANSLUCENT, new GpuSampler());
        List<RenderPass> passes = all.subList(first, all.size());

        // The opaque group yields the solid and cutout pipelines and the translucent group the
        // translucent one, in that order.
        assertEquals(List.of("rensato:pipeline/solid_terrain", "rensato:pipeline/cutout_terrain", "rensato:pipeline/translucent_terrain"),
                passes.stream().flatMap(p -> p.draws.stream()).map(p -> p.getLocation().toString()).toList());
        assertTrue(RenderSystem.getDevice().getOrCompilePipeline(passes.get(0).draws.get(0)).fragmentSource()
                .contains("uniform RensatoDynamicLights"));
        for (RenderPass pass : passes) {
            ByteBuffer lights = lightsOf(pass);
            // The int at byte 0 is the light count; the first record starts at byte 16 with x, y
            // and z as floats, followed by two floats that both read 14, the torch's level and
            // radius as in the manager tests.
            assertEquals(1, lights.getInt(0));
            assertEquals(List.of(0f, 65f, 0f, 14f, 14f),
                    List.of(lights.getFloat(16), lights.getFloat(20), lights.getFloat(24), lights.getFloat(28), lights.getFloat(32)));
        }
    }

    @Test
    void atMost480LightsGoUpPlayerLightsFirst() {
        TestGame.level(1000).setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.TORCH));
        List<Entity> fireballs = new ArrayList<>();
        for (int i = 0; i < 500; i++) {
            Entity fireball = new Entity(EntityTypes.FIREBALL, Minecraft.getInstance().level);
            fireball.setPos(2000 + i, 64, 0);
            ProjectileLightProvider.add(fireball, 14);
            fireballs.add(fireball);
        }
        TestGame.tick(20);
        new ChunkSectionsToRender().renderGroup(ChunkSectionLayerGroup.OPAQUE, new GpuSampler());
        List<RenderPass> passes = RenderSystem.getDevice().createCommandEncoder().renderPasses;
        ByteBuffer lights = lightsOf(passes.get(passes.size() - 1));
        // Five hundred fireballs plus the torch exceed the cap, so the count stops at 480; records
        // are 32 bytes each, so the last one starts at 16 + 479 × 32 and still belongs to a
        // fireball at x 2000 or more.
        assertEquals(480, lights.getInt(0));
        assertEquals(1000f, lights.getFloat(16), "the player's light first");
        assertTrue(lights.getFloat(16 + 479 * 32) >= 2000f, "then the entity lights");
        // The fireballs are discarded and nine ticks let their fade run out, since the fade after
        // removal takes eight ticks in the entity tests.
        fireballs.forEach(Entity::discard);
        TestGame.tick(9);
    }
}
