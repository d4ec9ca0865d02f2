/*
 * Checks the light the dynamic light manager computes from held items and nearby mobs. It covers
 * the value at the source, the falloff with block distance, the easing toward a new level on each
 * tick, the 15-block limit for mobs, and clearing when dynamic lighting is off.
 */
package com.rensato.client.dynamiclight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rensato.TestGame;
import com.rensato.client.LightingSettings;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class DynamicLightManagerTest {
    @Test
    void heldTorchLightsAroundThePlayerFallingOffToTheRadius() {
        AbstractClientPlayer player = TestGame.level(0);
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.TORCH));
        TestGame.tick(20);
        // The torch's 14 at (0, 65, 0), radius 14.
        assertEquals(14f, DynamicLightManager.getLightLevelAt(0, 65, 0));
        // The value drops about one level per block of distance, rounded down: one block below the
        // source gives 13, and at (7, 64, 0) the distance is about 7.07, so 14 minus 7.07 gives 6;
        // at the radius it is 0.
        assertEquals(13, DynamicLightManager.getLightAt(BlockPos.asLong(0, 64, 0)));
        assertEquals(6, DynamicLightManager.getLightAt(BlockPos.asLong(7, 64, 0)));
        assertEquals(0, DynamicLightManager.getLightAt(BlockPos.asLong(14, 64, 0)));
        assertEquals(0f, DynamicLightManager.getLightLevelAt(0, 65, 14));
    }

    @Test
    void heldLightEasesInAndOutByAThirdOfTheGap() {
        AbstractClientPlayer player = TestGame.level(0);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.LAVA_BUCKET));
        List<Float> levels = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            TestGame.tick(1);
            levels.add(DynamicLightManager.getLightLevelAt(0, 65, 0));
        }
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        TestGame.tick(1);
        levels.add(DynamicLightManager.getLightLevelAt(0, 65, 0));
        // Each tick closes a third of the gap to the target, rounded to whole levels: toward 15 it
        // goes 0 to 5, 5 to 8, 8 to 10; after the hand is emptied, 10 moves a third of the way to
        // 0 and gives 7.
        assertEquals(List.of(5f, 8f, 10f, 7f), levels);
    }

    @Test
    void mobsWithin15BlocksGiveLightAndNothingWithDynamicLightingOff() {
        TestGame.level(0);
        LivingEntity near = mob(10, Items.BLAZE_ROD);
        LivingEntity far = mob(30, Items.BLAZE_ROD);
        TestGame.tick(20);
        // The zombie at x 10 is within 15 blocks of the player, so its blaze rod lights it; the
        // one at x 30 is out of range and gives nothing.
        assertTrue(DynamicLightManager.getLightLevelAt(near.getX(), near.getY(0.5), 0) > 10);
        assertEquals(0f, DynamicLightManager.getLightLevelAt(far.getX(), far.getY(0.5), 0));

        // One tick with dynamic lighting off is enough to clear the light; the flag is restored
        // before the check so that later tests run with it on.
        LightingSettings.dynamicLighting = false;
        TestGame.tick(1);
        LightingSettings.dynamicLighting = true;
        assertEquals(0f, DynamicLightManager.getLightLevelAt(near.getX(), near.getY(0.5), 0));
    }

    private static LivingEntity mob(double x, net.minecraft.world.item.Item held) {
        LivingEntity mob = new LivingEntity(EntityTypes.ZOMBIE, Minecraft.getInstance().level);
        mob.setPos(x, 64, 0);
        mob.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(held));
        Minecraft.getInstance().level.addEntity(mob);
        return mob;
    }
}
