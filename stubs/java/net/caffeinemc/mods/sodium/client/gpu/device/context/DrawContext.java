// Stand-in for Sodium's DrawContext: the pass and pipeline the terrain is drawn with.
package net.caffeinemc.mods.sodium.client.gpu.device.context;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.systems.RenderPass;

public class DrawContext {
    private RenderPass pass;

    public void setContext(RenderPass pass, RenderPipeline pipeline) {
        this.pass = pass;
        pass.setPipeline(pipeline);
    }

    public RenderPass getPass() {
        return pass;
    }
}
