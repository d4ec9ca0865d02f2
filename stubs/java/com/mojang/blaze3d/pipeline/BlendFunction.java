// Stand-in for Minecraft 26.2's BlendFunction.
package com.mojang.blaze3d.pipeline;

public enum BlendFunction {
    TRANSLUCENT
}
