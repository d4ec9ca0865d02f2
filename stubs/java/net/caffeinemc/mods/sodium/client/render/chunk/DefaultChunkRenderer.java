// Stand-in for Sodium's DefaultChunkRenderer: draws a terrain pass with its pipeline.
package net.caffeinemc.mods.sodium.client.render.chunk;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;

import net.caffeinemc.mods.sodium.client.gpu.device.context.DrawContext;
import net.caffeinemc.mods.sodium.client.render.chunk.terrain.TerrainRenderPass;

public class DefaultChunkRenderer extends ShaderChunkRenderer {
    private final DrawContext drawContext = new DrawContext();

    public void render(TerrainRenderPass renderPass) {
        RenderPipeline pipeline = getPipeline(renderPass);
        try (RenderPass pass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(() -> "Sodium " + renderPass.name())) {
            drawContext.setContext(pass, pipeline);
            pass.drawIndexed(6);
        }
    }
}
