#version 330

#moj_import <minecraft:fog.glsl>
#moj_import <minecraft:sample_lightmap.glsl>

uniform sampler2D Sampler0;
uniform sampler2D Sampler2;

// The light buffer as RensatoDynamicLights uploads it (std140, see GpuLightSource).
struct RensatoLight {
    vec3 position;
    float level;
    float range;
    float pad0;
    float pad1;
    float pad2;
};

layout(std140) uniform RensatoDynamicLights {
    int RensatoLightCount;
    int RensatoPad0;
    int RensatoPad1;
    int RensatoPad2;
    RensatoLight RensatoLights[480];
};

in float sphericalVertexDistance;
in float cylindricalVertexDistance;
in vec4 vertexColor;
in vec2 texCoord0;
in vec2 lightCoord;
in vec3 worldPos;

out vec4 fragColor;

// The brightest level * (1 - distance / range) among the lights in range, as DynamicLightManager.getLightAt.
float rensato_dynamicLight(vec3 pos) {
    float best = 0.0;
    for (int i = 0; i < RensatoLightCount; i++) {
        RensatoLight light = RensatoLights[i];
        float dist = distance(pos, light.position);
        if (dist < light.range) best = max(best, light.level * (1.0 - dist / light.range));
    }
    return best;
}

void main() {
    vec4 color = texture(Sampler0, texCoord0) * vertexColor;
#ifdef ALPHA_CUTOUT
    if (color.a < ALPHA_CUTOUT) {
        discard;
    }
#endif
    ivec2 uv = ivec2(max(lightCoord.x, rensato_dynamicLight(worldPos) * 16.0), lightCoord.y);
    color *= sample_lightmap(Sampler2, uv);
    fragColor = apply_fog(color, sphericalVertexDistance, cylindricalVertexDistance,
            FogEnvironmentalStart, FogEnvironmentalEnd, FogRenderDistanceStart, FogRenderDistanceEnd, FogColor);
}
