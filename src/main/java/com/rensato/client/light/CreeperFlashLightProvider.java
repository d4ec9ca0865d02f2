package com.rensato.client.light;

import com.rensato.client.LightingSettings;
import com.rensato.client.render.GpuLightSource;
import com.rensato.mixin.client.CreeperAccessor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.monster.Creeper;

/**
 * Dynamic light emitted by a charging creeper (fuse ignited).
 * The light grows brighter as the creeper approaches maximum charge.
 *
 * Scans client entities within 32 blocks for creeper entities where
 * swellDir > 0 (fuse is ignited).
 */
public final class CreeperFlashLightProvider implements LightProvider {

    private static final int MAX_RANGE = 8;
    private static final int SCAN_RADIUS = 32;
    /** Track active creepers every 2 ticks when one is visible */
    private static final int SCAN_INTERVAL_ACTIVE = 2;
    /** Idle scan interval to avoid wasting queries when no creepers nearby */
    private static final int SCAN_INTERVAL_IDLE = 20;
    private static final CreeperFlashLightProvider INSTANCE = new CreeperFlashLightProvider();

    private CreeperFlashLightProvider() {}

    public static void register() {
        LightProviderRegistry.register(INSTANCE);
    }

    /** Volatile immutable snapshot of charging creeper data */
    private volatile List<FlashCreeper> chargingCreepers = List.of();
    /**
     * Only read and written in tick, so it is not volatile; it picks the scan interval for the
     * next tick.
     */
    private boolean hadCreepers = false;

    private record FlashCreeper(double x, double y, double z, int lightLevel) {}

    @Override
    public int getLightAt(int x, int y, int z) {
        if (!LightingSettings.entityLighting) return 0;

        var creepers = this.chargingCreepers;
        if (creepers.isEmpty()) return 0;

        double cx = x + 0.5, cy = y + 0.5, cz = z + 0.5;

        int best = 0;
        for (var c : creepers) {
            double dx = cx - c.x, dy = cy - c.y, dz = cz - c.z;
            double distSq = dx * dx + dy * dy + dz * dz;
            if (distSq >= (double) MAX_RANGE * MAX_RANGE) continue;
            double dist = Math.sqrt(distSq);
            // Falloff is scaled by each creeper's own level, e.g. level 12 at 4 of 8 blocks gives
            // 6.
            int contribution = (int)(c.lightLevel * (1.0 - dist / MAX_RANGE));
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
        var creepers = this.chargingCreepers;
        if (creepers.isEmpty()) return List.of();

        var out = new ArrayList<GpuLightSource>(creepers.size());
        for (var c : creepers) {
            out.add(new GpuLightSource(c.x, c.y, c.z, c.lightLevel, MAX_RANGE));
        }
        return out;
    }

    @Override
    public boolean hasActiveSources() {
        return !this.chargingCreepers.isEmpty();
    }

    @Override
    public void tick() {
        var mc = Minecraft.getInstance();
        var level = mc.level;
        if (level == null || mc.player == null) return;

        // Scans every 2 ticks after a scan that found a charging creeper and every 20 ticks
        // otherwise, so a newly lit fuse can go unlit for up to 19 ticks.
        int interval = this.hadCreepers ? SCAN_INTERVAL_ACTIVE : SCAN_INTERVAL_IDLE;
        if (level.getGameTime() % interval != 0) return;

        // Single scan for all creepers with active fuses
        List<Creeper> nearby = level.getEntitiesOfClass(
                Creeper.class,
                mc.player.getBoundingBox().inflate(SCAN_RADIUS),
                creeper -> creeper.getSwellDir() > 0
        );

        if (nearby.isEmpty()) {
            // Dropping back to the idle interval here means the next scan waits up to 20 ticks.
            this.chargingCreepers = List.of();
            this.hadCreepers = false;
            return;
        }

        this.hadCreepers = true;
        var positions = new ArrayList<FlashCreeper>(nearby.size());
        for (var creeper : nearby) {
            // The accessor reads the creeper's swell counter for this creeper.
            int swell = ((CreeperAccessor) creeper).rensato$getSwell();
            // Swell ranges from 0 to maxSwell (typically 30 in vanilla).
            // Light level scales between 4 (dim) and 12 (bright) based on swell progress.
            float progress = Math.min(1.0f, swell / 30.0f);
            // The result stays between 4 and 12. Swell 0 to 10 gives 4, swell 15 gives 6, and
            // swell 30 or more gives 12.
            int lightLevel = Math.max(4, (int)(progress * 12));
            positions.add(new FlashCreeper(
                    creeper.getX(),
                    creeper.getY() + creeper.getBbHeight() * 0.5,
                    creeper.getZ(),
                    lightLevel
            ));
        }
        this.chargingCreepers = List.copyOf(positions);
    }
}
