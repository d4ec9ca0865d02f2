// Stand-in for Minecraft 26.2's CommandEncoder: writes bytes into buffers and opens render passes,
// keeping them so that what was drawn can be read back.
package com.mojang.blaze3d.systems;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.mojang.blaze3d.buffers.GpuBufferSlice;

public class CommandEncoder {
    public final List<RenderPass> renderPasses = new ArrayList<>();
    private final GpuDevice device;

    CommandEncoder(GpuDevice device) {
        this.device = device;
    }

    public RenderPass createRenderPass(Supplier<String> label) {
        RenderPass pass = new RenderPass(device);
        renderPasses.add(pass);
        return pass;
    }

    public void writeToBuffer(GpuBufferSlice slice, ByteBuffer source) {
        slice.buffer().data().put(slice.offset(), source, source.position(), source.remaining());
    }
}
