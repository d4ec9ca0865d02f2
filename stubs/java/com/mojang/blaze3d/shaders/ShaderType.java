// Stand-in for Minecraft 26.2's ShaderType, with its source file's extension.
package com.mojang.blaze3d.shaders;

public enum ShaderType {
    VERTEX("vsh"), FRAGMENT("fsh");

    private final String extension;

    ShaderType(String extension) {
        this.extension = extension;
    }

    public String extension() {
        return extension;
    }
}
