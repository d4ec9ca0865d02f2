// Stand-in for Minecraft 26.2's ColorTargetState.
package com.mojang.blaze3d.pipeline;

public record ColorTargetState(BlendFunction blendFunction) {}
