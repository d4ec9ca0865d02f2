// Stand-in for Minecraft 26.2's GpuBuffer: holds the bytes written to it.
package com.mojang.blaze3d.buffers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.function.Supplier;

public class GpuBuffer {
    private final ByteBuffer data;

    public GpuBuffer(Supplier<String> label, int usage, int size) {
        // Usage is ignored here; Minecraft's GpuBuffer keeps it.
        this.data = ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
    }

    public int size() {
        return data.capacity();
    }

    public GpuBufferSlice slice() {
        return slice(0, size());
    }

    public GpuBufferSlice slice(int offset, int length) {
        return new GpuBufferSlice(this, offset, length);
    }

    /** The bytes the buffer holds, to read back. */
    public ByteBuffer data() {
        return data.duplicate().order(ByteOrder.nativeOrder());
    }
}
