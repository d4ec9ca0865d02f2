package com.rensato.client.render;

/**
 * A GPU-evaluated dynamic light source, uploaded to the {@code RensatoDynamicLights}
 * uniform buffer and evaluated in the terrain shader.
 *
 * <p>The buffer layout must match the shader's uniform block: a 16-byte header
 * (an int light count plus three padding ints) followed by {@link #MAX_SOURCES}
 * 32-byte sources, each holding position (3 floats), light level, range and
 * three padding ints, for {@link #UBO_SIZE} bytes in total.
 *
 * @param x          world X position
 * @param y          world Y position
 * @param z          world Z position
 * @param lightLevel luminance emitted at the source, 0–15
 * @param range      falloff radius in blocks
 */
public record GpuLightSource(double x, double y, double z, float lightLevel, float range) {

    /** 480 lights * 32 bytes = 15360, plus the 16-byte int/pad header = 15376. */
    public static final int MAX_SOURCES = 480;

    /** Full UBO size: 16-byte header + {@link #MAX_SOURCES} * 32-byte packed sources. */
    public static final int UBO_SIZE = 16 + MAX_SOURCES * 32;

    /** Stride in bytes between consecutive light structs on the GPU. */
    public static final int SOURCE_STRIDE = 32;

    /** Range of the player light, in blocks. */
    public static final int PLAYER_LIGHT_RANGE = 10;
}
