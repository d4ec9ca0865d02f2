/*
 * Checks how dynamic light and the darkness settings reach rendered output. Particles and block
 * entities near a held torch or a blaze get packed light coordinates with raised block light. The
 * lightmap's ambient colour shrinks with the true darkness setting and differs by dimension. The
 * sky light factor falls with the night darkness setting only at night. Each test builds its own
 * level, and the settings are static fields assigned directly before each read.
 */
package com.rensato.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.rensato.TestGame;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.renderer.LightmapRenderStateExtractor;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.state.LightmapRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class RenderStateMixinTest {
    /** A level with a torch-holding player at (0, 64, 0), a blaze at (40, 64, 0) and block light 2 everywhere asked. */
    private static ClientLevel litLevel() {
        TestGame.level(0).setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.TORCH));
        ClientLevel level = Minecraft.getInstance().level;
        LivingEntity blaze = new LivingEntity(EntityTypes.BLAZE, level);
        blaze.setPos(40, 64, 0);
        level.addEntity(blaze);
        // Brightness is set only at y 65, the block that the particles and block entities occupy;
        // sky light 15 makes the second packed value 15 in every expectation below.
        for (int x : new int[] { 0, 1, 40, 100 }) {
            level.setBrightness(LightLayer.BLOCK, new BlockPos(x, 65, 0), 2);
            level.setBrightness(LightLayer.SKY, new BlockPos(x, 65, 0), 15);
        }
        // x 1 is raised to the maximum block light so that a check can show dynamic light never
        // pushes a value past 15.
        level.setBrightness(LightLayer.BLOCK, new BlockPos(1, 65, 0), 15);
        // Twenty ticks let the eased held light settle at its full value before anything is
        // measured.
        TestGame.tick(20);
        return level;
    }

    private static int particleLight(ClientLevel level, double x) {
        // Packed block and sky light for a particle centred in block (x, 65, 0).
        return new Particle(level, x, 65.5, 0.5) {}.getLightCoords(0);
    }

    @Test
    void particlesNearDynamicLightAreDrawnBrighter() {
        ClientLevel level = litLevel();
        // Stored block light 2 is raised to 13 beside the torch and to 10 near the blaze, stays 2
        // at x 100 where no source is near, and stays 15 at x 1 where it is already at the
        // maximum.
        assertEquals(LightCoordsUtil.pack(13, 15), particleLight(level, 0.5), "the held torch");
        assertEquals(LightCoordsUtil.pack(10, 15), particleLight(level, 40.5), "the blaze");
        assertEquals(LightCoordsUtil.pack(2, 15), particleLight(level, 100.5), "no light near");
        assertEquals(LightCoordsUtil.pack(15, 15), particleLight(level, 1.5), "already at block light 15");
    }

    @Test
    void blockEntitiesNearAHeldLightAreDrawnBrighter() {
        ClientLevel level = litLevel();
        // A block entity at (x, 65, 0) gets the same raised value as a particle there: 13 beside
        // the torch, the stored 2 far away.
        assertEquals(LightCoordsUtil.pack(13, 15), extract(level, 0));
        assertEquals(LightCoordsUtil.pack(2, 15), extract(level, 100));
    }

    private static int extract(ClientLevel level, int x) {
        BlockEntity chest = new BlockEntity(new BlockPos(x, 65, 0));
        chest.setLevel(level);
        BlockEntityRenderState state = new BlockEntityRenderState();
        BlockEntityRenderState.extractBase(chest, state, null);
        return state.lightCoords;
    }

    @Test
    void trueDarknessScalesTheAmbientLightByLevelAndDimension() {
        TestGame.start();
        // Setting 0 leaves ambient at 1 and higher settings lower it; at setting 3 the overworld
        // is darkest at 0.184, the end next at 0.252 and the nether least at 0.3625.
        assertEquals(0.184f, ambient(Level.OVERWORLD, 3), 1e-4);
        assertEquals(0.856f, ambient(Level.OVERWORLD, 1), 1e-4);
        assertEquals(0.3625f, ambient(Level.NETHER, 3), 1e-4);
        assertEquals(0.252f, ambient(Level.END, 3), 1e-4);
        assertEquals(1f, ambient(Level.OVERWORLD, 0), 1e-4);
    }

    private static float ambient(net.minecraft.resources.ResourceKey<Level> dimension, int setting) {
        // The extractor reads the client's current level, so a level of the wanted dimension is
        // installed before each extraction.
        Minecraft.getInstance().level = new ClientLevel(dimension);
        LightingSettings.trueDarknessLevel = setting;
        LightmapRenderState state = new LightmapRenderState();
        new LightmapRenderStateExtractor().extract(state, 0);
        // Red and blue are checked equal so that a single channel can stand for the result in the
        // comparisons.
        assertEquals(state.ambientColor.x, state.ambientColor.z);
        return state.ambientColor.x;
    }

    @Test
    void nightDarknessLowersTheSkyLightFactorAtNightOnly() {
        TestGame.level(0);
        ClientLevel level = Minecraft.getInstance().level;
        // Before the day time is changed, the factor is 1 even with the strongest setting.
        assertEquals(1f, skyLightFactor(level, 3));
        // Day time 18000 is midnight; there setting 3 drops the factor to 0.02, setting 1 to 0.4,
        // and setting 0 leaves it at 1.
        level.setDayTime(18000);
        assertEquals(0.02f, skyLightFactor(level, 3), 1e-6);
        assertEquals(0.4f, skyLightFactor(level, 1), 1e-6);
        assertEquals(1f, skyLightFactor(level, 0));
    }

    private static float skyLightFactor(ClientLevel level, int setting) {
        LightingSettings.nightDarknessLevel = setting;
        // Reads the sky light factor attribute at the player's position under the night darkness
        // level just set.
        return level.environmentAttributes().getValue(EnvironmentAttributes.SKY_LIGHT_FACTOR, new Vec3(0, 64, 0));
    }
}
