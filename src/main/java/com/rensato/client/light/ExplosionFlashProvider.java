/*
 * Keeps short-lived explosion flashes reported through the static register(x, y, z, strength) and
 * turns them into block light and GPU sources. Strength sets each flash's level and lifetime.
 * tick() counts every flash down once and removes it when it reaches zero. The
 * CopyOnWriteArrayList iterates over a snapshot, so a flash added during a read does not disturb
 * the loop.
 */
package com.rensato.client.light;

import com.rensato.client.LightingSettings;
import com.rensato.client.render.GpuLightSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Briefly lights the area where explosions occur.
 * Flashes are reported via {@link #register(double, double, double, float)}.
 *
 * Each flash lasts 6-20 ticks depending on explosion strength and fades
 * out over its last 4 ticks.
 */
public final class ExplosionFlashProvider implements LightProvider {

    private static final ExplosionFlashProvider INSTANCE = new ExplosionFlashProvider();

    private ExplosionFlashProvider() {}

    public static void register() {
        LightProviderRegistry.register(INSTANCE);
    }

    private static final class FlashSource {
        final double x, y, z;
        final int lightLevel;
        int remainingTicks;

        FlashSource(double x, double y, double z, int lightLevel, int duration) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.lightLevel = lightLevel;
            this.remainingTicks = duration;
        }
    }

    private final CopyOnWriteArrayList<FlashSource> flashes = new CopyOnWriteArrayList<>();

    /**
     * Register an explosion flash at the given position.
     * Call this when an explosion effect is detected.
     */
    public static void register(double x, double y, double z, float strength) {
        // Level is strength * 5 clamped to 1..15: strength 2 gives 10, and strength 4 gives 20,
        // which is clamped to 15.
        int level = Math.min(15, Math.max(1, (int)(strength * 5)));
        // Lifetime is 6 + strength * 2 ticks, capped at 20: strength 4 gives 14, and strength 7 or
        // more gives 20.
        int duration = Math.min(20, 6 + (int)(strength * 2));
        INSTANCE.flashes.add(new FlashSource(x, y, z, level, duration));
    }

    @Override
    public int getLightAt(int x, int y, int z) {
        if (!LightingSettings.entityLighting) return 0;
        if (this.flashes.isEmpty()) return 0;

        double cx = x + 0.5, cy = y + 0.5, cz = z + 0.5;

        int best = 0;
        for (var f : this.flashes) {
            // Linear fade over the last 4 ticks of the flash
            float fade = Math.min(1.0f, f.remainingTicks / 4.0f);
            double dx = cx - f.x, dy = cy - f.y, dz = cz - f.z;
            // Reach grows with level: a level 10 flash lights blocks up to 12 blocks away.
            double range = f.lightLevel + 2;
            double distSq = dx * dx + dy * dy + dz * dz;
            if (distSq >= range * range) continue;
            double dist = Math.sqrt(distSq);
            // Example: level 10, range 12, a block centre 6 away and full fade give (int)(10 * 0.5
            // * 1) = 5.
            int contribution = (int)(f.lightLevel * (1.0 - dist / range) * fade);
            if (contribution > best) {
                best = contribution;
                if (best >= 15) return 15;
            }
        }
        return Math.min(15, best);
    }

    @Override
    public List<GpuLightSource> collectGpuSources() {
        if (!LightingSettings.entityLighting) return List.of();
        if (this.flashes.isEmpty()) return List.of();

        var out = new ArrayList<GpuLightSource>(this.flashes.size());
        for (var f : this.flashes) {
            float fade = Math.min(1.0f, f.remainingTicks / 4.0f);
            float range = f.lightLevel + 2;
            // Unlike the CPU path, the GPU level keeps the fractional faded value.
            out.add(new GpuLightSource(f.x, f.y, f.z, f.lightLevel * fade, range));
        }
        return out;
    }

    @Override
    public boolean hasActiveSources() {
        return !this.flashes.isEmpty();
    }

    @Override
    public void tick() {
        this.flashes.removeIf(f -> {
            // The count is decremented before the check, so a flash registered with duration 6 is
            // removed on the sixth tick after it was added.
            f.remainingTicks--;
            return f.remainingTicks <= 0;
        });
    }
}
