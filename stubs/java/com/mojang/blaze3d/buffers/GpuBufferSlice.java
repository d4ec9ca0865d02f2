// Stand-in for Minecraft 26.2's GpuBufferSlice.
package com.mojang.blaze3d.buffers;

public record GpuBufferSlice(GpuBuffer buffer, int offset, int length) {}
