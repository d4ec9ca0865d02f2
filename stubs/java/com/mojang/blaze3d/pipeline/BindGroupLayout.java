// Stand-in for Minecraft 26.2's BindGroupLayout: the named uniforms a pipeline carries.
package com.mojang.blaze3d.pipeline;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.shaders.UniformType;

public final class BindGroupLayout {
    private final Map<String, UniformType> uniforms;

    private BindGroupLayout(Map<String, UniformType> uniforms) {
        this.uniforms = Map.copyOf(uniforms);
    }

    public static Builder builder() {
        return new Builder();
    }

    public Map<String, UniformType> getUniforms() {
        return uniforms;
    }

    public static final class Builder {
        private final Map<String, UniformType> uniforms = new LinkedHashMap<>();

        public Builder withUniform(String name, UniformType type) {
            uniforms.put(name, type);
            return this;
        }

        public BindGroupLayout build() {
            return new BindGroupLayout(uniforms);
        }
    }
}
