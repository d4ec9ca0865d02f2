/*
 * Checks the Sodium terrain path. Its chunk pipeline gains a RensatoSodiumDynamicLights uniform
 * block. Each render binds a buffer holding the light count, the light records and the camera
 * position. The patched vertex shader raises block light at each vertex's world position. A second
 * test shows that the patch leaves two other shaders exactly as their resource files hold them.
 */
package com.rensato.client.sodium;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.shaders.ShaderType;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.rensato.TestGame;

import java.nio.ByteBuffer;
import java.util.List;

import net.caffeinemc.mods.sodium.client.render.chunk.DefaultChunkRenderer;
import net.caffeinemc.mods.sodium.client.render.chunk.terrain.TerrainRenderPass;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderManager;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class SodiumDynamicLightsTest {
    @Test
    void sodiumTerrainCarriesAndBindsTheLightBufferWithTheCamera() {
        TestGame.level(0).setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.TORCH));
        // The camera set at (1, 66, 2) is read back from the end of the buffer.
        Minecraft.getInstance().gameRenderer.mainCamera().setPosition(new Vec3(1, 66, 2));
        DefaultChunkRenderer renderer = new DefaultChunkRenderer();
        TerrainRenderPass solid = new TerrainRenderPass("solid");
        renderer.render(solid);
        TestGame.tick(20);
        // Only the last recorded pass, from this render after the light has settled over 20 ticks,
        // is inspected.
        renderer.render(solid);

        List<RenderPass> passes = RenderSystem.getDevice().createCommandEncoder().renderPasses;
        RenderPass pass = passes.get(passes.size() - 1);
        RenderPipeline pipeline = pass.draws.get(0);
        assertTrue(pipeline.getBindGroupLayouts().stream().anyMatch(l -> l.getUniforms().containsKey("RensatoSodiumDynamicLights")));
        GpuBufferSlice slice = pass.uniforms.get("RensatoSodiumDynamicLights");
        // The header and 480 records of 32 bytes end at 16 + 480 × 32 = 15376, where the camera's
        // x, y and z sit; padding brings the size to 15392.
        assertEquals(15392, slice.length());
        ByteBuffer data = slice.buffer().data();
        // The count is 1 and the torch record at bytes 16 to 32 matches the vanilla buffer,
        // followed by the camera at 15376.
        assertEquals(1, data.getInt(0));
        assertEquals(List.of(0f, 65f, 0f, 14f, 14f, 1f, 66f, 2f), List.of(data.getFloat(16), data.getFloat(20), data.getFloat(24),
                data.getFloat(28), data.getFloat(32), data.getFloat(15376), data.getFloat(15380), data.getFloat(15384)));

        String vertex = RenderSystem.getDevice().getOrCompilePipeline(pipeline).vertexSource();
        assertTrue(vertex.contains("layout(std140) uniform RensatoSodiumDynamicLights"), vertex);
        // The lightmap lookup now passes the light coordinates through rensato_raiseBlockLight
        // with the vertex position plus RensatoCameraPos.
        assertTrue(vertex.contains("texture(u_LightTex, rensato_raiseBlockLight(_vert_tex_light_coord, position + RensatoCameraPos))"), vertex);
    }

    @Test
    void shaderPatchLeavesOtherShadersUnchanged() throws Exception {
        ShaderManager shaders = Minecraft.getInstance().getShaderManager();
        // Sodium's opaque fragment shader and Rensato's own terrain vertex shader must come back
        // exactly as their resource files hold them.
        assertEquals(resource("assets/sodium/shaders/blocks/block_layer_opaque.fsh"),
                shaders.getShader(Identifier.fromNamespaceAndPath("sodium", "blocks/block_layer_opaque"), ShaderType.FRAGMENT));
        assertEquals(resource("assets/rensato/shaders/core/terrain.vsh"),
                shaders.getShader(Identifier.fromNamespaceAndPath("rensato", "core/terrain"), ShaderType.VERTEX));
    }

    private static String resource(String path) throws Exception {
        // Reads a classpath resource as text in the platform's default charset.
        return new String(SodiumDynamicLightsTest.class.getClassLoader().getResourceAsStream(path).readAllBytes());
    }
}
