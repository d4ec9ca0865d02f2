package com.rensato.client.light;

import com.rensato.client.LightingSettings;
import com.rensato.client.render.GpuLightSource;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.phys.Vec3;

/**
 * Dynamic light that follows Guardian beam attacks. When a Guardian is
 * attacking a target, light is placed along the beam path from the
 * Guardian to its target entity.
 *
 * Scans client entities within 48 blocks for guardians with active targets.
 * The light follows the line between guardian eye and target eye.
 */
public final class GuardianBeamLightProvider implements LightProvider {

    private static final int SCAN_RADIUS = 48;
    private static final int MAX_RANGE = 5;
    private static final int LIGHT_LEVEL = 12;
    /** Number of light points sampled along each guardian beam */
    private static final int BEAM_SAMPLES = 6;
    private static final int SCAN_INTERVAL_ACTIVE = 2;
    private static final int SCAN_INTERVAL_IDLE = 20;

    private static final GuardianBeamLightProvider INSTANCE = new GuardianBeamLightProvider();

    private GuardianBeamLightProvider() {}

    public static void register() {
        LightProviderRegistry.register(INSTANCE);
    }

    /** Volatile snapshot of beam light positions (guardian endpoints + sampled points along beam) */
    private volatile List<BeamPoint> beamPoints = List.of();
    /**
     * Only touched in tick. It selects the 2-tick or 20-tick scan interval as in the creeper
     * provider.
     */
    private boolean hadBeams = false;

    private record BeamPoint(double x, double y, double z, int lightLevel) {}

    @Override
    public int getLightAt(int x, int y, int z) {
        if (!LightingSettings.entityLighting) return 0;

        var points = this.beamPoints;
        if (points.isEmpty()) return 0;

        double cx = x + 0.5, cy = y + 0.5, cz = z + 0.5;

        int best = 0;
        for (var p : points) {
            double dx = cx - p.x, dy = cy - p.y, dz = cz - p.z;
            double distSq = dx * dx + dy * dy + dz * dz;
            if (distSq >= (double) MAX_RANGE * MAX_RANGE) continue;
            double dist = Math.sqrt(distSq);
            // A level 12 point 2.5 blocks away contributes 6.
            int contribution = (int)(p.lightLevel * (1.0 - dist / MAX_RANGE));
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
        var points = this.beamPoints;
        if (points.isEmpty()) return List.of();

        var out = new ArrayList<GpuLightSource>(points.size());
        for (var p : points) {
            out.add(new GpuLightSource(p.x, p.y, p.z,
                        p.lightLevel, MAX_RANGE));
        }
        return out;
    }

    @Override
    public boolean hasActiveSources() {
        return !this.beamPoints.isEmpty();
    }

    @Override
    public void tick() {
        var mc = Minecraft.getInstance();
        var level = mc.level;
        if (level == null || mc.player == null) return;

        int interval = this.hadBeams ? SCAN_INTERVAL_ACTIVE : SCAN_INTERVAL_IDLE;
        if (level.getGameTime() % interval != 0) return;

        // Find guardians with active attack targets
        List<Guardian> guardians = level.getEntitiesOfClass(
                Guardian.class,
                mc.player.getBoundingBox().inflate(SCAN_RADIUS),
                Guardian::hasActiveAttackTarget
        );

        if (guardians.isEmpty()) {
            this.beamPoints = List.of();
            this.hadBeams = false;
            return;
        }

        this.hadBeams = true;
        // Unsized because each beam adds either 8 points or none.
        var points = new ArrayList<BeamPoint>();

        for (var guardian : guardians) {
            var target = guardian.getActiveAttackTarget();
            // The filter already required an active target, but the lookup can still yield null,
            // and such guardians add no light.
            if (target == null) continue;

            // Sample light points along the beam from guardian eye to target
            Vec3 origin = guardian.getEyePosition();
            Vec3 targetPos = target.getEyePosition();
            sampleBeam(points, origin, targetPos);
        }

        this.beamPoints = List.copyOf(points);
    }

    /**
     * Places light sources at intervals along the beam between start and end positions.
     */
    private void sampleBeam(List<BeamPoint> out, Vec3 origin, Vec3 target) {
        Vec3 dir = target.subtract(origin);
        double length = dir.length();
        // Beams shorter than half a block add no points at all, not even endpoints. This also
        // avoids normalizing a near-zero vector.
        if (length < 0.5) return;

        // Place light at guardian and target positions
        out.add(new BeamPoint(origin.x, origin.y, origin.z, LIGHT_LEVEL));
        out.add(new BeamPoint(target.x, target.y, target.z, LIGHT_LEVEL));

        // Place intermediate light points
        Vec3 step = dir.normalize().scale(length / (BEAM_SAMPLES + 1));
        Vec3 current = origin.add(step);
        for (int i = 0; i < BEAM_SAMPLES; i++) {
            out.add(new BeamPoint(current.x, current.y, current.z, LIGHT_LEVEL));
            current = current.add(step);
        }
    }
}
