/*
 * Turns light-emitting items held by players and nearby living entities into point lights on the
 * client, easing each light toward its target brightness over several ticks. The tick handler
 * rebuilds the source list, a block-space bounding box and the set of chunk sections near each
 * light, then publishes them through volatile fields that are replaced rather than mutated.
 * getLightAt, getLightLevelAt, collectGpuSources and getCurrentSectionNodes read those fields.
 * Every tick ends with RensatoDynamicLights.update, whether or not sources were rebuilt, and
 * register hooks the handler onto the event bus.
 */
package com.rensato.client.dynamiclight;

import com.rensato.client.LightingSettings;
import com.rensato.client.light.LightProviderRegistry;
import com.rensato.client.render.GpuLightSource;
import com.rensato.client.render.RensatoDynamicLights;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class DynamicLightManager {
    /**
     * Caps a source's radius and sets how many blocks around the local player nearby entities are
     * searched.
     */
    private static final int MAX_RANGE = 15;
    /**
     * Sources are rebuilt only on game ticks divisible by this; at 1, every tick rebuilds.
     */
    private static final int TICK_INTERVAL = 1;

    /**
     * Light levels for non-block items; block items use their block's default emission instead
     * (see itemLight).
     */
    private static final Map<Item, Integer> ITEM_LIGHT_LEVELS = new HashMap<>();

    static {
        ITEM_LIGHT_LEVELS.put(Items.FIRE_CHARGE, 11);
        ITEM_LIGHT_LEVELS.put(Items.BLAZE_ROD, 11);
        ITEM_LIGHT_LEVELS.put(Items.LAVA_BUCKET, 15);
        ITEM_LIGHT_LEVELS.put(Items.GLOW_BERRIES, 14);
    }

    /**
     * Replaced wholesale by rebuildSources; readers copy the reference once and iterate it without
     * locking.
     */
    private static volatile List<LightSource> activeSources = List.of();
    /**
     * Block-space box enclosing every source's radius; getLightAt rejects positions outside it
     * before scanning sources.
     */
    private static volatile int bbMinX, bbMinY, bbMinZ, bbMaxX, bbMaxY, bbMaxZ;
    /**
     * True only when the last rebuild published a non-empty source list; both light queries check
     * it first.
     */
    private static volatile boolean hasSources = false;

    /**
     * Packed section positions around the current lights; can be non-empty while no source is
     * active, when only the provider area was added.
     */
    private static volatile long[] currentSectionNodes = new long[0];

    /**
     * Eased brightness per UUID; an entry is removed once it decays to 0, and all entries are
     * dropped by clearSources.
     */
    private static final Map<UUID, SmoothLight> smoothLights = new HashMap<>();
    /**
     * Becomes true on the first client tick and is never reset.
     */
    private static volatile boolean clientReady = false;

    /**
     * Copies the current snapshot into GPU descriptors, or returns an immutable empty list when
     * there are no sources.
     */
    public static List<GpuLightSource> collectGpuSources() {
        List<LightSource> playerSources = activeSources;
        if (playerSources.isEmpty()) {
            return List.of();
        }

        List<GpuLightSource> result = new ArrayList<>(playerSources.size());
        for (LightSource ls : playerSources) {
            result.add(new GpuLightSource(ls.x, ls.y, ls.z, ls.lightLevel, ls.radius));
        }
        return result;
    }

    public static boolean isClientReady() {
        return clientReady;
    }

    public static void register() {
        NeoForge.EVENT_BUS.addListener(DynamicLightManager::onClientTick);
    }

    private static void onClientTick(ClientTickEvent.Post event) {
        clientReady = true;

        // Providers tick before any early return, so they advance even with no level or player
        // loaded.
        LightProviderRegistry.tickAll();

        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (level == null || mc.player == null) {
            RensatoDynamicLights.update();
            return;
        }

        boolean hasPlayerLights = LightingSettings.dynamicLighting;
        boolean hasEntityLights = LightingSettings.entityLighting && LightProviderRegistry.hasActiveSources();

        // With both features off, clearSources runs only while sources are still published; later
        // ticks skip it.
        if (!hasPlayerLights && !hasEntityLights) {
            if (hasSources) {
                clearSources();
            }
            RensatoDynamicLights.update();
            return;
        }

        // With TICK_INTERVAL at 1 this never skips; larger values keep the previous snapshot
        // between rebuilds.
        if (level.getGameTime() % TICK_INTERVAL != 0) {
            RensatoDynamicLights.update();
            return;
        }

        rebuildSources(level, hasPlayerLights, hasEntityLights);

        RensatoDynamicLights.update();
    }

    /**
     * Builds everything in locals and publishes at the end. Players come first, then non-player
     * living entities near the local player, each adding an eased source. When providers are
     * active, the area around the local player is added to the box and section set without adding
     * a source.
     */
    private static void rebuildSources(ClientLevel level, boolean includePlayerLights, boolean includeEntityLights) {
        List<AbstractClientPlayer> players = level.players();
        List<LightSource> newSources = new ArrayList<>();
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;

        LongOpenHashSet sectionSet = new LongOpenHashSet();

        if (includePlayerLights) {
            for (Player player : players) {
                int heldLight = computeHeldLightLevel(player);

                SmoothLight sl = smoothLights.computeIfAbsent(player.getUUID(), k -> new SmoothLight());
                sl.targetLevel = Math.max(0, heldLight);

                // Easing closes 30% of the remaining gap each tick. From 0 toward a lava bucket's
                // 15, currentLevel goes 4.5, 7.65, 9.86, which round to 5, 8 and 10; anything
                // below 0.05 snaps to 0.
                float diff = sl.targetLevel - sl.currentLevel;
                sl.currentLevel = sl.currentLevel + diff * 0.3f;
                if (sl.currentLevel < 0.05f) sl.currentLevel = 0f;

                int light = Math.round(sl.currentLevel);
                // A light that has faded to 0 adds no source and loses its entry, so a later light
                // eases up from 0 again.
                if (light <= 0) {
                    smoothLights.remove(player.getUUID());
                    continue;
                }

                double px = player.getX();
                // The light sits one block above the player's feet.
                double py = player.getY() + 1.0;
                double pz = player.getZ();

                // The radius is the rounded level clamped to 1..15, so level 10 lights a 10-block
                // sphere.
                int radius = Math.min(MAX_RANGE, Math.max(1, light));
                int lightCapped = Math.min(15, light);

                newSources.add(new LightSource(px, py, pz, lightCapped, radius));

                // Widens the shared bounding box to cover this source's cube of half-width radius.
                int bx = Mth.floor(px), by = Mth.floor(py), bz = Mth.floor(pz);
                if (bx - radius < minX) minX = bx - radius;
                if (by - radius < minY) minY = by - radius;
                if (bz - radius < minZ) minZ = bz - radius;
                if (bx + radius > maxX) maxX = bx + radius;
                if (by + radius > maxY) maxY = by + radius;
                if (bz + radius > maxZ) maxZ = bz + radius;

                // Sections are collected with a margin of 16 blocks horizontally and 8 vertically
                // beyond the radius. The shift floors negative coordinates, so block -1 maps to
                // section -1.
                int sx1 = SectionPosAccess.blockToSectionCoord(bx - radius - 16);
                int sx2 = SectionPosAccess.blockToSectionCoord(bx + radius + 16);
                int sz1 = SectionPosAccess.blockToSectionCoord(bz - radius - 16);
                int sz2 = SectionPosAccess.blockToSectionCoord(bz + radius + 16);
                int sy1 = SectionPosAccess.blockToSectionCoord(by - radius - 8);
                int sy2 = SectionPosAccess.blockToSectionCoord(by + radius + 8);
                for (int sx = sx1; sx <= sx2; sx++) {
                    for (int sy = sy1; sy <= sy2; sy++) {
                        for (int sz = sz1; sz <= sz2; sz++) {
                            sectionSet.add(SectionPosAccess.asLong(sx, sy, sz));
                        }
                    }
                }
            }
        }

        if (includePlayerLights) {
            Player localPlayer = Minecraft.getInstance().player;
            if (localPlayer != null) {
                // Non-player living entities near the local player carry lights too, but only when
                // player lights are enabled; players are filtered out because the loop above
                // handled them.
                for (LivingEntity entity : level.getEntitiesOfClass(
                        LivingEntity.class,
                        localPlayer.getBoundingBox().inflate(MAX_RANGE),
                        e -> !(e instanceof Player) && e.isAlive())) {

                    int heldLight = computeHeldLightLevel(entity);
                    // Unlit entities with no fading entry are skipped before a SmoothLight is
                    // created, so the map holds only lit or fading entities.
                    if (heldLight <= 0 && !smoothLights.containsKey(entity.getUUID())) continue;

                    SmoothLight sl = smoothLights.computeIfAbsent(entity.getUUID(), k -> new SmoothLight());
                    sl.targetLevel = Math.max(0, heldLight);

                    float diff = sl.targetLevel - sl.currentLevel;
                    sl.currentLevel = sl.currentLevel + diff * 0.3f;
                    if (sl.currentLevel < 0.05f) sl.currentLevel = 0f;

                    int light = Math.round(sl.currentLevel);
                    if (light <= 0) {
                        smoothLights.remove(entity.getUUID());
                        continue;
                    }

                    double px = entity.getX();
                    // The light sits at the entity's mid-height instead of a fixed offset.
                    double py = entity.getY() + entity.getBbHeight() * 0.5;
                    double pz = entity.getZ();

                    int radius = Math.min(MAX_RANGE, Math.max(1, light));
                    int lightCapped = Math.min(15, light);

                    newSources.add(new LightSource(px, py, pz, lightCapped, radius));

                    int bx = Mth.floor(px), by = Mth.floor(py), bz = Mth.floor(pz);
                    if (bx - radius < minX) minX = bx - radius;
                    if (by - radius < minY) minY = by - radius;
                    if (bz - radius < minZ) minZ = bz - radius;
                    if (bx + radius > maxX) maxX = bx + radius;
                    if (by + radius > maxY) maxY = by + radius;
                    if (bz + radius > maxZ) maxZ = bz + radius;

                    int sx1 = SectionPosAccess.blockToSectionCoord(bx - radius - 16);
                    int sx2 = SectionPosAccess.blockToSectionCoord(bx + radius + 16);
                    int sz1 = SectionPosAccess.blockToSectionCoord(bz - radius - 16);
                    int sz2 = SectionPosAccess.blockToSectionCoord(bz + radius + 16);
                    int sy1 = SectionPosAccess.blockToSectionCoord(by - radius - 8);
                    int sy2 = SectionPosAccess.blockToSectionCoord(by + radius + 8);
                    for (int sx = sx1; sx <= sx2; sx++) {
                        for (int sy = sy1; sy <= sy2; sy++) {
                            for (int sz = sz1; sz <= sz2; sz++) {
                                sectionSet.add(SectionPosAccess.asLong(sx, sy, sz));
                            }
                        }
                    }
                }
            }
        }

        // No source is added here; only a 12-block area around the local player's head goes into
        // the box and the section set.
        if (includeEntityLights && LightProviderRegistry.hasActiveSources()) {
            Player player = Minecraft.getInstance().player;
            if (player != null) {
                int radius = MAX_RANGE - 3;
                int bx = Mth.floor(player.getX());
                int by = Mth.floor(player.getY() + 1);
                int bz = Mth.floor(player.getZ());
                if (bx - radius < minX) minX = bx - radius;
                if (by - radius < minY) minY = by - radius;
                if (bz - radius < minZ) minZ = bz - radius;
                if (bx + radius > maxX) maxX = bx + radius;
                if (by + radius > maxY) maxY = by + radius;
                if (bz + radius > maxZ) maxZ = bz + radius;

                int sx1 = SectionPosAccess.blockToSectionCoord(bx - radius - 16);
                int sx2 = SectionPosAccess.blockToSectionCoord(bx + radius + 16);
                int sz1 = SectionPosAccess.blockToSectionCoord(bz - radius - 16);
                int sz2 = SectionPosAccess.blockToSectionCoord(bz + radius + 16);
                int sy1 = SectionPosAccess.blockToSectionCoord(by - radius - 8);
                int sy2 = SectionPosAccess.blockToSectionCoord(by + radius + 8);
                for (int sx = sx1; sx <= sx2; sx++) {
                    for (int sy = sy1; sy <= sy2; sy++) {
                        for (int sz = sz1; sz <= sz2; sz++) {
                            sectionSet.add(SectionPosAccess.asLong(sx, sy, sz));
                        }
                    }
                }
            }
        }

        // With no sources but a provider area, the sections are still published while both light
        // queries report 0, and smoothLights is left intact.
        if (newSources.isEmpty()) {
            if (sectionSet.isEmpty()) {
                clearSources();
            } else {
                hasSources = false;
                activeSources = List.of();
                currentSectionNodes = sectionSet.toLongArray();
            }
            return;
        }

        // Published as an immutable copy; the box fields are written before hasSources is set, and
        // the section array is written after.
        activeSources = List.copyOf(newSources);
        bbMinX = minX;
        bbMinY = minY;
        bbMinZ = minZ;
        bbMaxX = maxX;
        bbMaxY = maxY;
        bbMaxZ = maxZ;
        hasSources = true;
        currentSectionNodes = sectionSet.toLongArray();
    }

    /**
     * Also discards the eased levels, so lights restart from 0 instead of resuming.
     */
    private static void clearSources() {
        activeSources = List.of();
        hasSources = false;
        smoothLights.clear();
        currentSectionNodes = new long[0];
    }

    /**
     * Sums both hands and caps the result at 15, so a blaze rod (11) plus a fire charge (11) gives
     * 15.
     */
    private static int computeHeldLightLevel(LivingEntity entity) {
        int main = itemLight(entity.getMainHandItem());
        int off = itemLight(entity.getOffhandItem());
        return Math.min(15, main + off);
    }

    /**
     * Block items report their block's default state emission, so a block that emits nothing
     * yields 0 without a map lookup.
     */
    private static int itemLight(ItemStack stack) {
        if (stack.isEmpty()) return 0;
        Item item = stack.getItem();
        if (item instanceof BlockItem bi) {
            return bi.getBlock().defaultBlockState().getLightEmission();
        }
        return ITEM_LIGHT_LEVELS.getOrDefault(item, 0);
    }

    /**
     * Returns the brightest linear falloff among all sources, with no bounding-box check. For
     * example, level 12 with radius 12 at 3 blocks away gives 12 * (1 - 3/12) = 9.0. Points at or
     * beyond a source's radius get nothing from that source.
     */
    public static float getLightLevelAt(double x, double y, double z) {
        if (!hasSources) return 0f;

        List<LightSource> sources = activeSources;
        if (sources.isEmpty()) return 0f;

        float best = 0f;
        for (LightSource src : sources) {
            double dx = x - src.x;
            double dy = y - src.y;
            double dz = z - src.z;
            double distSq = dx * dx + dy * dy + dz * dz;
            if (distSq >= src.radiusSq) continue;
            double dist = Math.sqrt(distSq);
            float level = src.lightLevel * (float) (1.0 - dist / src.radius);
            if (level > best) best = level;
        }
        return Math.min(15f, best);
    }

    /**
     * Integer form of getLightLevelAt for a packed block position, measured from the block's
     * center and truncated. For example, level 10 with radius 10 and a center 2.5 blocks away
     * gives (int)(10 * 0.75) = 7.
     */
    public static int getLightAt(long blockNode) {
        if (!hasSources) return 0;

        int x = BlockPos.getX(blockNode), y = BlockPos.getY(blockNode), z = BlockPos.getZ(blockNode);
        if (x < bbMinX || x > bbMaxX || y < bbMinY || y > bbMaxY || z < bbMinZ || z > bbMaxZ) {
            return 0;
        }

        List<LightSource> sources = activeSources;
        if (sources.isEmpty()) return 0;

        double cx = x + 0.5, cy = y + 0.5, cz = z + 0.5;
        int best = 0;
        for (LightSource src : sources) {
            double dx = cx - src.x;
            double dy = cy - src.y;
            double dz = cz - src.z;
            double distSq = dx * dx + dy * dy + dz * dz;
            if (distSq >= src.radiusSq) continue;

            double dist = Math.sqrt(distSq);
            int contribution = (int) (src.lightLevel * (1.0 - dist / src.radius));
            if (contribution > best) {
                best = contribution;
                // Stops scanning early because no source's level exceeds 15.
                if (best >= 15) break;
            }
        }
        return Math.min(15, best);
    }

    /**
     * Returns the published array itself, not a copy; this class replaces it rather than writing
     * into it.
     */
    public static long[] getCurrentSectionNodes() {
        return currentSectionNodes;
    }

    /**
     * Floor-divides block coordinates by 16 and packs section coordinates with the vanilla
     * SectionPos encoding.
     */
    static final class SectionPosAccess {
        static int blockToSectionCoord(int block) {
            return block >> 4;
        }

        static long asLong(int x, int y, int z) {
            return SectionPos.asLong(x, y, z);
        }
    }

    private static final class LightSource {
        final double x, y, z;
        final int lightLevel;
        final int radius;
        /**
         * Precomputed so out-of-range points are rejected by squared distance without calling
         * sqrt.
         */
        final int radiusSq;

        LightSource(double x, double y, double z, int lightLevel, int radius) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.lightLevel = lightLevel;
            this.radius = radius;
            this.radiusSq = radius * radius;
        }
    }

    /**
     * Touched only from the tick path; currentLevel moves toward targetLevel by 30% of the gap
     * each rebuild.
     */
    private static final class SmoothLight {
        float currentLevel = 0f;
        float targetLevel = 0f;
    }
}
