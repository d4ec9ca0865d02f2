/*
 * Tracks burning living entities around the player and turns them into block light values and GPU
 * light sources. tick() rebuilds an immutable list of their body-centre positions and publishes it
 * through the volatile field. getLightAt and collectGpuSources each read that field once, so each
 * works on one consistent snapshot even while tick replaces it. Light falls off linearly from 15
 * at a source to 0 at 6 blocks.
 */
package com.rensato.client.light;

import com.rensato.client.LightingSettings;
import com.rensato.client.render.GpuLightSource;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Emits light from all burning entities within 32 blocks.
 * Uses Entity.isOnFire() polled every 10 ticks to avoid per-frame cost.
 */
public final class BurningEntityLightProvider implements LightProvider {

    /**
     * Reach in blocks of each source; block centres at or beyond it get nothing.
     */
    private static final int MAX_RANGE = 6;
    private static final int LIGHT_LEVEL = 15;
    private static final int SCAN_RADIUS = 32;
    private static final BurningEntityLightProvider INSTANCE = new BurningEntityLightProvider();

    private BurningEntityLightProvider() {}

    public static void register() {
        LightProviderRegistry.register(INSTANCE);
    }

    /** Volatile immutable snapshot of burning entity positions */
    private volatile List<BurningPos> burningPositions = List.of();

    private record BurningPos(double x, double y, double z) {}

    @Override
    public int getLightAt(int x, int y, int z) {
        if (!LightingSettings.entityLighting) return 0;

        // Read the volatile field once so the whole loop uses the same snapshot.
        var positions = this.burningPositions;
        if (positions.isEmpty()) return 0;

        double cx = x + 0.5, cy = y + 0.5, cz = z + 0.5;

        int best = 0;
        for (var p : positions) {
            double dx = cx - p.x, dy = cy - p.y, dz = cz - p.z;
            double distSq = dx * dx + dy * dy + dz * dz;
            if (distSq >= (double) MAX_RANGE * MAX_RANGE) continue;
            double dist = Math.sqrt(distSq);
            // Linear falloff: a block centre 3 blocks away gets (int)(15 * (1 - 3/6.0)) = 7, since
            // the cast truncates toward zero.
            int contribution = (int)(LIGHT_LEVEL * (1.0 - dist / MAX_RANGE));
            if (contribution > best) {
                best = contribution;
                // 15 is the ceiling, so no later source can beat it.
                if (best >= LIGHT_LEVEL) return LIGHT_LEVEL;
            }
        }
        return Math.min(LIGHT_LEVEL, best);
    }

    @Override
    public List<GpuLightSource> collectGpuSources() {
        if (!LightingSettings.entityLighting) return List.of();
        var pos = this.burningPositions;
        if (pos.isEmpty()) return List.of();

        var out = new ArrayList<GpuLightSource>(pos.size());
        for (var p : pos) {
            out.add(new GpuLightSource(p.x, p.y, p.z, LIGHT_LEVEL, MAX_RANGE));
        }
        return out;
    }

    @Override
    public boolean hasActiveSources() {
        return !this.burningPositions.isEmpty();
    }

    @Override
    public void tick() {
        var mc = Minecraft.getInstance();
        var level = mc.level;
        // With no world or player loaded, the previous snapshot is kept unchanged.
        if (level == null || mc.player == null) return;

        // Poll every 10 ticks — fire doesn't flicker that fast
        if (level.getGameTime() % 10 != 0) return;

        // Single scan for all burning entities within range of the player
        List<LivingEntity> nearby = level.getEntitiesOfClass(
                LivingEntity.class,
                mc.player.getBoundingBox().inflate(SCAN_RADIUS),
                Entity::isOnFire
        );

        // Clearing on an empty scan makes the lights stop once entities stop burning or leave the
        // box.
        if (nearby.isEmpty()) {
            this.burningPositions = List.of();
            return;
        }

        var positions = new ArrayList<BurningPos>(nearby.size());
        for (var entity : nearby) {
            // Y is raised by half the bounding-box height so the light sits at the middle of the
            // body.
            positions.add(new BurningPos(
                    entity.getX(),
                    entity.getY() + entity.getBbHeight() * 0.5,
                    entity.getZ()
            ));
        }
        this.burningPositions = List.copyOf(positions);
    }
}
