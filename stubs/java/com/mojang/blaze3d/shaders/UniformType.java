// Stand-in for Minecraft 26.2's UniformType.
package com.mojang.blaze3d.shaders;

public enum UniformType {
    UNIFORM_BUFFER
}
