/*
 * Checks the light providers for entities and particles through the maximum light reported at a
 * block. It covers glowing mobs and their fade after removal or death, burning arrows and mobs,
 * and types and single entities that other mods register. It also covers charging creepers,
 * guardian beams, explosion flashes, fireflies, and the entity lighting switch that turns them all
 * off.
 */
package com.rensato.client.light;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rensato.TestGame;
import com.rensato.client.LightingSettings;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.FireflyParticle;
import net.minecraft.client.particle.Particle;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Each test has a level of its own, around its own x, since the providers keep their sources. */
class EntityLightTest {
    /**
     * The entity is added to the client level directly; the blaze check reads light before any
     * tick, so adding it alone registers a glowing source.
     */
    private static <T extends Entity> T spawn(T entity, double x) {
        entity.setPos(x, 64, 0);
        Minecraft.getInstance().level.addEntity(entity);
        return entity;
    }

    private static int lightAt(double x) {
        // Rounds x down to the block column and asks at y 64, the block the spawned entities stand
        // in.
        return LightProviderRegistry.getMaxLight((int) Math.floor(x), 64, 0);
    }

    @Test
    void glowingEntityLightsAndFadesOutOver8TicksOnceRemoved() {
        TestGame.level(0);
        ClientLevel level = Minecraft.getInstance().level;
        LivingEntity blaze = spawn(new LivingEntity(EntityTypes.BLAZE, level), 3);
        assertEquals(11, lightAt(3));
        level.removeEntity(blaze);
        List<Integer> fading = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            TestGame.tick(1);
            fading.add(lightAt(3));
        }
        // Each faded value is 11 times the ticks left out of 8, rounded down: 11 × 7/8 = 9.6 gives
        // 9, 11 × 6/8 = 8.25 gives 8, and so on down to 0 on the eighth tick.
        assertEquals(List.of(9, 8, 6, 5, 4, 2, 1, 0), fading);

        LivingEntity squid = spawn(new LivingEntity(EntityTypes.GLOW_SQUID, level), 40);
        assertTrue(lightAt(40) > 0);
        // Health 0 counts as death, and the source then fades like a removed one: still lit after
        // 4 ticks and dark after 8.
        squid.setHealth(0);
        TestGame.tick(4);
        assertTrue(lightAt(40) > 0, "a dead source leaves a fading ghost");
        TestGame.tick(4);
        assertEquals(0, lightAt(40));
    }

    @Test
    void arrowGivesLightOnlyWhileBurning() {
        TestGame.level(1000);
        Entity arrow = spawn(new Entity(EntityTypes.ARROW, Minecraft.getInstance().level), 1003);
        TestGame.tick(1);
        // The arrow gives 0 until its on-fire flag is set, 12 on the tick after that, and 0 again
        // one tick after the flag clears.
        assertEquals(0, lightAt(1003));
        arrow.setSharedFlagOnFire(true);
        TestGame.tick(1);
        assertEquals(12, lightAt(1003));
        arrow.setSharedFlagOnFire(false);
        TestGame.tick(1);
        assertEquals(0, lightAt(1003));
    }

    @Test
    void otherModsAddEntityTypesAndEntities() {
        TestGame.level(2000);
        EntityType wisp = new EntityType("othermod:wisp", 0.5f, 0.5f);
        // registerEntityType lights every later entity of that type without any tick, while add
        // lights one chosen entity of an ordinary type.
        ProjectileLightProvider.registerEntityType(wisp, 20);
        spawn(new Entity(wisp, Minecraft.getInstance().level), 2003);
        assertEquals(13, lightAt(2003));
        ProjectileLightProvider.add(spawn(new Entity(EntityTypes.ZOMBIE, Minecraft.getInstance().level), 2030), 8);
        assertEquals(7, lightAt(2030));
    }

    @Test
    void burningEntityWithin32BlocksLightsRadius6() {
        TestGame.level(3000);
        spawn(new LivingEntity(EntityTypes.ZOMBIE, Minecraft.getInstance().level), 3020).setSharedFlagOnFire(true);
        spawn(new LivingEntity(EntityTypes.ZOMBIE, Minecraft.getInstance().level), 3040).setSharedFlagOnFire(true);
        TestGame.tick(10);
        // The burning zombie 20 blocks from the player lights its own block with 12 and nothing 6
        // blocks away; the one 40 blocks away is beyond the 32-block range and gives nothing.
        assertEquals(12, lightAt(3020));
        assertEquals(0, LightProviderRegistry.getMaxLight(3026, 64, 0));
        assertEquals(0, lightAt(3040));
    }

    @Test
    void chargingCreeperLightGrowsWithItsFuse() {
        TestGame.level(4000);
        Creeper creeper = spawn(new Creeper(Minecraft.getInstance().level), 4005);
        TestGame.tick(20);
        // An idle creeper gives nothing; once it swells, the light grows with the fuse, giving 7
        // after 20 ticks and 10 after 30.
        assertEquals(0, lightAt(4005));
        creeper.setSwellDir(1);
        TestGame.tick(20);
        assertEquals(7, lightAt(4005));
        TestGame.tick(10);
        assertEquals(10, lightAt(4005));
    }

    @Test
    void guardianBeamLightsAlongTheBeam() {
        TestGame.level(5000);
        Guardian guardian = spawn(new Guardian(Minecraft.getInstance().level), 5020);
        guardian.setActiveAttackTarget(Minecraft.getInstance().player);
        TestGame.tick(20);
        // Every third block between the guardian and the player at y 65 is lit above 5 while the
        // beam is active; two ticks after the target is cleared, the middle of the beam is dark.
        for (int x = 5001; x < 5020; x += 3) assertTrue(LightProviderRegistry.getMaxLight(x, 65, 0) > 5, "at " + x);
        guardian.setActiveAttackTarget(null);
        TestGame.tick(2);
        assertEquals(0, LightProviderRegistry.getMaxLight(5010, 65, 0));
    }

    @Test
    void explosionFlashFollowsTheRadiusAndFadesOverItsLast4Ticks() {
        TestGame.level(6000);
        Minecraft.getInstance().level.explosionTracker().track(new Vec3(6010, 64, 0), 2f, 10, WeightedList.of());
        List<Integer> flash = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            flash.add(lightAt(6010));
            TestGame.tick(1);
        }
        flash.add(lightAt(6010));
        // The flash holds at 9 for seven reads, then over its last ticks it reads 9 times the
        // ticks left out of 4, rounded down: 9 × 3/4 = 6.75 gives 6, then 4, then 2, and 0 once
        // the explosion has ended.
        assertEquals(List.of(9, 9, 9, 9, 9, 9, 9, 6, 4, 2, 0), flash);
    }

    @Test
    void fireflyLightsRadius5FollowsItAndGoesWhenItDies() {
        TestGame.level(7000);
        Particle firefly = new FireflyParticle.FireflyProvider().createParticle(Minecraft.getInstance().level, 7010, 64, 0, 0, 0, 0);
        TestGame.tick(1);
        // The firefly lights its block with 5 and nothing 5 blocks away; on the next tick after it
        // moves, the light follows it, and on the next tick after it is removed, the light is
        // cleared.
        assertEquals(5, lightAt(7010));
        assertEquals(0, LightProviderRegistry.getMaxLight(7015, 64, 0));
        firefly.setPos(7020, 64, 0);
        TestGame.tick(1);
        assertEquals(0, lightAt(7010));
        assertEquals(5, lightAt(7020));
        firefly.remove();
        TestGame.tick(1);
        assertEquals(0, lightAt(7020));
    }

    @Test
    void entityLightingOffTurnsEntityLightsOff() {
        TestGame.level(8000);
        spawn(new LivingEntity(EntityTypes.BLAZE, Minecraft.getInstance().level), 8003);
        new FireflyParticle.FireflyProvider().createParticle(Minecraft.getInstance().level, 8010, 64, 0, 0, 0, 0);
        TestGame.tick(1);
        // The switch is turned off after the tick, so it takes effect when light is read without
        // another tick; the finally block restores it for the other tests.
        LightingSettings.entityLighting = false;
        try {
            assertEquals(0, lightAt(8003));
            assertEquals(0, lightAt(8010));
            // With the switch off, no source is collected for the GPU either, so turning it off is
            // not limited to the block lookups.
            assertEquals(List.of(), LightProviderRegistry.collectAllGpuSources());
        } finally {
            LightingSettings.entityLighting = true;
        }
    }
}
