// Stand-in for Minecraft 26.2's RenderPipeline: location, shaders, bind group layouts, defines and
// blending; a builder starts from any snippets, each adding to what the ones before set.
package com.mojang.blaze3d.pipeline;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class RenderPipeline {
    public record Snippet(Identifier vertexShader, Identifier fragmentShader, List<BindGroupLayout> bindGroupLayouts,
            Map<String, Float> shaderDefines, ColorTargetState colorTargetState) {}

    private final Identifier location;
    private final Snippet state;

    private RenderPipeline(Identifier location, Snippet state) {
        this.location = location;
        this.state = state;
    }

    public static Builder builder(Snippet... snippets) {
        Builder builder = new Builder();
        for (Snippet s : snippets) {
            if (s.vertexShader() != null) builder.vertexShader = s.vertexShader();
            if (s.fragmentShader() != null) builder.fragmentShader = s.fragmentShader();
            if (s.colorTargetState() != null) builder.colorTargetState = s.colorTargetState();
            builder.bindGroupLayouts.addAll(s.bindGroupLayouts());
            builder.shaderDefines.putAll(s.shaderDefines());
        }
        return builder;
    }

    public Identifier getLocation() { return location; }
    public Identifier getVertexShader() { return state.vertexShader(); }
    public Identifier getFragmentShader() { return state.fragmentShader(); }
    public List<BindGroupLayout> getBindGroupLayouts() { return state.bindGroupLayouts(); }

    @Override
    public String toString() {
        return String.valueOf(location);
    }

    public static class Builder {
        private Identifier location, vertexShader, fragmentShader;
        private ColorTargetState colorTargetState;
        private final List<BindGroupLayout> bindGroupLayouts = new ArrayList<>();
        private final Map<String, Float> shaderDefines = new LinkedHashMap<>();

        public Builder withLocation(Identifier location) {
            this.location = location;
            return this;
        }

        public Builder withVertexShader(Identifier shader) {
            this.vertexShader = shader;
            return this;
        }

        public Builder withFragmentShader(Identifier shader) {
            this.fragmentShader = shader;
            return this;
        }

        public Builder withBindGroupLayout(BindGroupLayout layout) {
            bindGroupLayouts.add(layout);
            return this;
        }

        public Builder withShaderDefine(String name, float value) {
            shaderDefines.put(name, value);
            return this;
        }

        public Builder withColorTargetState(ColorTargetState state) {
            this.colorTargetState = state;
            return this;
        }

        public Snippet buildSnippet() {
            return new Snippet(vertexShader, fragmentShader, List.copyOf(bindGroupLayouts), Map.copyOf(shaderDefines), colorTargetState);
        }

        public RenderPipeline build() {
            return new RenderPipeline(location, buildSnippet());
        }
    }
}
