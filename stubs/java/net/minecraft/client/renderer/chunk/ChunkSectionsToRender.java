// Stand-in for Minecraft 26.2's ChunkSectionsToRender: draws a group of terrain layers in one pass.
package net.minecraft.client.renderer.chunk;

import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.GpuSampler;

public class ChunkSectionsToRender {
    public void renderGroup(ChunkSectionLayerGroup group, GpuSampler sampler) {
        try (RenderPass pass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(() -> "Section layers for " + group)) {
            RenderSystem.bindDefaultUniforms(pass);
            // One sampler fills both slots here; the game binds the block atlas and the lightmap
            // separately.
            pass.bindTexture("Sampler0", sampler);
            pass.bindTexture("Sampler2", sampler);
            for (ChunkSectionLayer layer : group.layers()) {
                pass.setPipeline(layer.pipeline());
                pass.drawIndexed(6);
            }
        }
    }
}
