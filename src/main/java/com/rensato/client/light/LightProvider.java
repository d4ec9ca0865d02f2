package com.rensato.client.light;

import com.rensato.client.render.GpuLightSource;

import java.util.List;

/**
 * Represents a source of dynamic lighting that contributes to block light values.
 * Implementations register via {@link LightProviderRegistry} and provide:
 * <ul>
 *   <li>CPU-side light values via {@link #getLightAt}</li>
 *   <li>Optional per-tick state management via {@link #tick()}</li>
 *   <li>Optional GPU-side sources via {@link #collectGpuSources()}</li>
 * </ul>
 */
public interface LightProvider {

    /**
     * Calculate the block light contribution at a world position.
     *
     * @param x block x position
     * @param y block y position
     * @param z block z position
     * @return light level 0-15 contributed by this source
     */
    int getLightAt(int x, int y, int z);

    /** Updates internal state. Default: no-op. */
    default void tick() {}

    /**
     * Whether this provider currently has any active light sources.
     */
    default boolean hasActiveSources() {
        return false;
    }

    /**
     * Collect dynamic light sources for GPU-side shader lighting.
     *
     * @return list of GPU light sources, or empty if none
     */
    default List<GpuLightSource> collectGpuSources() {
        return List.of();
    }
}
