/*
 * Gives particles passed to track() a dim light of level 7 that reaches 5 blocks. The tracked list
 * is touched only by track() and tick(). tick() drops dead particles and publishes the live
 * positions as a fresh array in the volatile field, which getLightAt, collectGpuSources and
 * hasActiveSources read. A newly tracked particle therefore gives no light until the next tick.
 */
package com.rensato.client.light;

import com.rensato.client.LightingSettings;
import com.rensato.client.render.GpuLightSource;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.particle.Particle;

/**
 * Particle light source for firefly particles with glowing behavior.
 * Adds dim light at firefly particle positions.
 *
 * Particles are registered through the static {@link #track(Particle)} method.
 */
public final class FireflyParticleLightProvider implements LightProvider {

    private static final int MAX_RANGE = 5;
    private static final int LIGHT_LEVEL = 7;

    private static final FireflyParticleLightProvider INSTANCE =
            new FireflyParticleLightProvider();

    private FireflyParticleLightProvider() {}

    public static void register() {
        LightProviderRegistry.register(INSTANCE);
    }

    /** Particles registered via track, pruned once they die */
    private final List<Particle> tracked = new ArrayList<>();

    /** Volatile snapshot of particle positions updated during tick */
    private volatile TrackedPos[] positions = new TrackedPos[0];
    private record TrackedPos(double x, double y, double z) {}

    /** Registers a new particle as a light source */
    public static void track(Particle particle) {
        // Duplicates are not checked, so tracking the same particle twice yields two positions
        // each tick.
        INSTANCE.tracked.add(particle);
    }

    @Override
    public int getLightAt(int x, int y, int z) {
        if (!LightingSettings.entityLighting) return 0;
        // One read of the volatile array keeps the loop on a single snapshot.
        var arr = this.positions;
        if (arr.length == 0) return 0;

        double cx = x + 0.5, cy = y + 0.5, cz = z + 0.5;

        int best = 0;
        for (var p : arr) {
            double dx = cx - p.x, dy = cy - p.y, dz = cz - p.z;
            double distSq = dx * dx + dy * dy + dz * dz;
            if (distSq >= (double) MAX_RANGE * MAX_RANGE) continue;
            double dist = Math.sqrt(distSq);
            // A block centre 2.5 blocks away gets (int)(7 * 0.5) = 3; at 5 blocks or more the
            // source is skipped.
            int contribution = (int)(LIGHT_LEVEL * (1.0 - dist / MAX_RANGE));
            if (contribution > best) {
                best = contribution;
                if (best >= 15) return 15;
            }
        }
        // Since LIGHT_LEVEL is 7, the result here stays within 0..7.
        return Math.min(15, best);
    }

    @Override
    public List<GpuLightSource> collectGpuSources() {
        if (!LightingSettings.entityLighting) return List.of();
        var arr = this.positions;
        if (arr.length == 0) return List.of();

        var out = new ArrayList<GpuLightSource>(arr.length);
        for (var p : arr) {
            out.add(new GpuLightSource(p.x, p.y, p.z,
                        LIGHT_LEVEL, MAX_RANGE));
        }
        return out;
    }

    @Override
    public boolean hasActiveSources() {
        return this.positions.length > 0;
    }

    @Override
    public void tick() {
        // Prune dead particles and snapshot alive positions
        var snapshot = new ArrayList<TrackedPos>();
        var it = this.tracked.iterator();
        while (it.hasNext()) {
            var p = it.next();
            // Removing through the iterator avoids ConcurrentModificationException while pruning.
            if (!p.isAlive()) {
                it.remove();
                continue;
            }
            // Positions are copied into records, so readers never touch the live particle.
            var pos = p.getPos();
            snapshot.add(new TrackedPos(pos.x, pos.y, pos.z));
        }
        // A new array is built and assigned in one write, so readers see either the old snapshot
        // or the new one, never a half-filled one.
        this.positions = snapshot.toArray(TrackedPos[]::new);
    }
}
