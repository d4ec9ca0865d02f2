package com.rensato.client.light;

import com.rensato.client.render.GpuLightSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Global registry of all active {@link LightProvider} instances.
 */
public final class LightProviderRegistry {

    private static final List<LightProvider> PROVIDERS = new ArrayList<>();

    public static void register(LightProvider provider) {
        PROVIDERS.add(provider);
    }

    /**
     * @return the highest light value (0–15) contributed by any registered
     *         provider at the given world position, or 0 if no providers
     *         add light there.
     */
    public static int getMaxLight(int x, int y, int z) {
        int best = 0;
        for (int i = 0; i < PROVIDERS.size(); i++) {
            int val = PROVIDERS.get(i).getLightAt(x, y, z);
            if (val > best) {
                best = val;
                if (best >= 15) return 15;
            }
        }
        return best;
    }

    /**
     * Collect all GPU light sources from every registered provider.
     */
    public static List<GpuLightSource> collectAllGpuSources() {
        List<GpuLightSource> all = new ArrayList<>();
        for (int i = 0; i < PROVIDERS.size(); i++) {
            all.addAll(PROVIDERS.get(i).collectGpuSources());
        }
        return all;
    }

    /** Lets each provider update its internal state. */
    public static void tickAll() {
        for (int i = 0; i < PROVIDERS.size(); i++) {
            PROVIDERS.get(i).tick();
        }
    }

    /** Whether any registered provider currently has active light sources. */
    public static boolean hasActiveSources() {
        for (int i = 0; i < PROVIDERS.size(); i++) {
            if (PROVIDERS.get(i).hasActiveSources()) return true;
        }
        return false;
    }
}
