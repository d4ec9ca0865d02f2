package com.rensato.client.light;

import com.rensato.client.LightingSettings;
import com.rensato.client.render.GpuLightSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

/**
 * Emits light from glowing entities and projectiles (fireballs, burning arrows, blazes, etc.).
 * Each tracked entity type is assigned a light level.
 *
 * <p>Also handles the "ghost source" concept: when a tracked entity leaves the level or dies,
 * a fading ghost point is spawned at its last position so its light fades out over a few
 * ticks instead of vanishing instantly.
 *
 * <p>Supports the listed vanilla entity types, burning arrows, and any entity type
 * registered via {@link #registerEntityType}.
 */
public final class ProjectileLightProvider implements LightProvider {

    /** Maximum effective range for projectile lights. */
    private static final int MAX_RANGE = 10;

    /** Duration in ticks that a ghost (fading light at a projectile's last position) persists. */
    private static final int FADE_DURATION = 8;

    private static final ProjectileLightProvider INSTANCE = new ProjectileLightProvider();

    /** Maps entity type to light level. Extended via {@link #registerEntityType}. */
    private static final Map<EntityType, Integer> LIGHT_LEVELS = new HashMap<>();

    static {
        // Glowing mobs and crystals
        LIGHT_LEVELS.put(EntityTypes.BLAZE, 12);
        LIGHT_LEVELS.put(EntityTypes.ALLAY, 5);
        LIGHT_LEVELS.put(EntityTypes.GLOW_SQUID, 7);
        LIGHT_LEVELS.put(EntityTypes.END_CRYSTAL, 12);

        // Fireballs and other glowing projectiles
        LIGHT_LEVELS.put(EntityTypes.FIREBALL, 14);
        LIGHT_LEVELS.put(EntityTypes.SMALL_FIREBALL, 15);
        LIGHT_LEVELS.put(EntityTypes.DRAGON_FIREBALL, 15);
        LIGHT_LEVELS.put(EntityTypes.WITHER_SKULL, 7);
        LIGHT_LEVELS.put(EntityTypes.SHULKER_BULLET, 10);

        // Arrows
        LIGHT_LEVELS.put(EntityTypes.SPECTRAL_ARROW, 10);
        LIGHT_LEVELS.put(EntityTypes.ARROW, 14); // bright for lit arrows

        // Magma cube
        LIGHT_LEVELS.put(EntityTypes.MAGMA_CUBE, 10);

        // Vex
        LIGHT_LEVELS.put(EntityTypes.VEX, 6);
    }

    /** Active projectile source: tracked by entity UUID. */
    private final Map<UUID, ProjectileSource> sources = new ConcurrentHashMap<>();

    /** Ghost sources: fading light at projectile's last known position. */
    private final Map<UUID, GhostSource> fadingGhosts = new ConcurrentHashMap<>();

    /**
     * Arrows deferred for lit-state check: they are polled each tick
     * until they ignite or leave the level.
     */
    private final Map<UUID, Entity> pendingArrows = new ConcurrentHashMap<>();

    private record ProjectileSource(Entity entity, int lightLevel) {}

    private static final class GhostSource {
        final double x, y, z;
        final int lightLevel;
        int remainingTicks;

        GhostSource(double x, double y, double z, int lightLevel, int duration) {
            this.x = x; this.y = y; this.z = z;
            this.lightLevel = lightLevel;
            this.remainingTicks = duration;
        }
    }

    private ProjectileLightProvider() {}

    /**
     * Registers the singleton provider with {@link LightProviderRegistry}.
     * Also subscribes to entity leave/join level events so sources can be tracked
     * and ghost sources spawned when projectiles are removed.
     */
    public static void register() {
        LightProviderRegistry.register(INSTANCE);
        NeoForge.EVENT_BUS.addListener(ProjectileLightProvider::onEntityLeaveLevel);
        NeoForge.EVENT_BUS.addListener(ProjectileLightProvider::onEntityJoinLevel);
    }

    /**
     * Manually registers a custom entity instance as a projectile source.
     * <p>Useful for mod entities that do not use the standard projectile type list.
     *
     * @param entity     the entity instance to track
     * @param lightLevel base light emission level, capped at 15
     */
    public static void add(Entity entity, int lightLevel) {
        INSTANCE.sources.put(entity.getUUID(), new ProjectileSource(entity, Math.min(15, lightLevel)));
    }

    /** When a projectile leaves the level, spawn a ghost at its last position. */
    private static void onEntityLeaveLevel(EntityLeaveLevelEvent event) {
        Entity entity = event.getEntity();
        if (entity == null) return;
        UUID uuid = entity.getUUID();
        INSTANCE.pendingArrows.remove(uuid);
        ProjectileSource removed = INSTANCE.sources.remove(uuid);
        if (removed != null && removed.entity != null) {
            INSTANCE.fadingGhosts.put(uuid, new GhostSource(
                removed.entity.getX(),
                removed.entity.getY(0.5),
                removed.entity.getZ(),
                removed.lightLevel,
                FADE_DURATION
            ));
        }
    }

    /**
     * Tracks client-side entities of a known type that enter the world.
     *
     * <p>Arrows are deferred: they are polled each tick until they ignite
     * or leave the level.
     */
    private static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (!event.getLevel().isClientSide()) return;
        Entity entity = event.getEntity();
        Integer lightLevel = LIGHT_LEVELS.get(entity.getType());
        if (lightLevel == null) return;
        if (entity.getType() == EntityTypes.ARROW) {
            INSTANCE.pendingArrows.put(entity.getUUID(), entity);
        } else {
            INSTANCE.sources.put(entity.getUUID(), new ProjectileSource(entity, Math.min(15, lightLevel)));
        }
    }

    /**
     * Registers an entity type with a custom light level at runtime.
     *
     * @param type       the entity type to track
     * @param lightLevel base light emission level, capped at 15
     */
    public static void registerEntityType(EntityType type, int lightLevel) {
        LIGHT_LEVELS.put(type, Math.min(15, lightLevel));
    }

    @Override
    public int getLightAt(int x, int y, int z) {
        if (!LightingSettings.entityLighting) return 0;
        if (sources.isEmpty() && fadingGhosts.isEmpty()) return 0;

        double cx = x + 0.5;
        double cy = y + 0.5;
        double cz = z + 0.5;

        int best = 0;

        for (ProjectileSource s : sources.values()) {
            Entity e = s.entity;
            if (e == null || !e.isAlive()) continue;

            double dx = cx - e.getX();
            double dy = cy - e.getY(0.5);
            double dz = cz - e.getZ();
            double distSq = dx * dx + dy * dy + dz * dz;
            if (distSq >= MAX_RANGE * MAX_RANGE) continue;

            double dist = Math.sqrt(distSq);
            int contribution = (int) (s.lightLevel * (1.0 - dist / MAX_RANGE));
            if (contribution > best) {
                best = contribution;
                if (best >= 15) return 15;
            }
        }

        for (GhostSource g : fadingGhosts.values()) {
            double dx = cx - g.x;
            double dy = cy - g.y;
            double dz = cz - g.z;
            double distSq = dx * dx + dy * dy + dz * dz;
            if (distSq >= MAX_RANGE * MAX_RANGE) continue;

            double dist = Math.sqrt(distSq);
            float fade = g.remainingTicks / (float) FADE_DURATION;
            int contribution = (int) (g.lightLevel * (1.0 - dist / MAX_RANGE) * fade);
            if (contribution > best) {
                best = contribution;
                if (best >= 15) return 15;
            }
        }

        return Math.min(15, best);
    }

    @Override
    public boolean hasActiveSources() {
        return !sources.isEmpty() || !fadingGhosts.isEmpty();
    }

    @Override
    public List<GpuLightSource> collectGpuSources() {
        if (!LightingSettings.entityLighting) return List.of();
        if (sources.isEmpty() && fadingGhosts.isEmpty()) return List.of();

        List<GpuLightSource> out = new ArrayList<>();
        for (ProjectileSource s : sources.values()) {
            Entity e = s.entity;
            if (e == null || !e.isAlive()) continue;
            out.add(new GpuLightSource(
                e.getX(),
                e.getY(0.5),
                e.getZ(),
                s.lightLevel,
                MAX_RANGE
            ));
        }
        for (GhostSource g : fadingGhosts.values()) {
            float fade = g.remainingTicks / (float) FADE_DURATION;
            out.add(new GpuLightSource(g.x, g.y, g.z, g.lightLevel * fade, MAX_RANGE));
        }
        return out;
    }

    @Override
    public void tick() {
        sources.values().removeIf(s -> {
            Entity e = s.entity;
            if (e == null || !e.isAlive()) {
                if (e != null) {
                    fadingGhosts.put(s.entity.getUUID(), new GhostSource(
                        e.getX(), e.getY(0.5), e.getZ(), s.lightLevel, FADE_DURATION
                    ));
                }
                return true;
            }
            return false;
        });

        // Arrows only register once they ignite; drop them silently if they leave first
        pendingArrows.values().removeIf(e -> {
            if (!e.isAlive()) return true;
            if (e.isOnFire()) {
                sources.put(e.getUUID(), new ProjectileSource(e, 14));
                return true;
            }
            return false;
        });
        // Arrows that stopped burning lose their light
        sources.values().removeIf(s -> {
            Entity e = s.entity;
            return e.getType() == EntityTypes.ARROW && !e.isOnFire();
        });

        fadingGhosts.values().removeIf(g -> {
            g.remainingTicks--;
            return g.remainingTicks <= 0;
        });
    }
}
