/*
 * Builds a mod event bus, constructs both mod entry points, posts key mapping registration and
 * registers the custom pipelines, then places a player holding a torch and a blaze in a new
 * overworld client level. After twenty client ticks it prints the dynamic light at five points
 * along x from the player, the registry's maximum light at the blaze, and the first int of the
 * current light slice's buffer.
 */
package com.rensato.example;

import com.rensato.Rensato;
import com.rensato.client.RensatoClientMod;
import com.rensato.client.dynamiclight.DynamicLightManager;
import com.rensato.client.light.LightProviderRegistry;
import com.rensato.client.render.RensatoDynamicLights;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

/**
 * The start: does NeoForge's part and no more, in the stand-in game. Run it through the stand-in
 * launcher ({@code standin.launch.Launch}), which applies the mod's mixins.
 */
public final class RensatoExample {
    public static void main(String[] args) {
        // The key mapping event is posted only after RensatoClientMod has received this bus, so
        // any listener it adds while constructing sees that event.
        IEventBus modBus = BusBuilder.builder().build();
        new Rensato();
        new RensatoClientMod(modBus);
        Minecraft mc = Minecraft.getInstance();
        modBus.post(new RegisterKeyMappingsEvent(mc.options));
        RenderPipelines.registerCustomPipelines();

        ClientLevel level = new ClientLevel(Level.OVERWORLD);
        mc.level = level;
        mc.player = new AbstractClientPlayer(level);
        mc.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.TORCH));
        level.addEntity(mc.player);
        LivingEntity blaze = new LivingEntity(EntityTypes.BLAZE, level);
        // The blaze's box spans y 0 to 1.8 at x 20, so the later query at (20, 1, 0) falls inside
        // it.
        blaze.setPos(20, 0, 0);
        level.addEntity(blaze);

        for (int i = 0; i < 20; i++) mc.tick();

        // Points step along x from 0 to 16 at height 1; no position is set on the player here.
        for (int distance : new int[] { 0, 4, 8, 12, 16 }) {
            System.out.println("held torch light " + distance + " blocks from the player: "
                    + DynamicLightManager.getLightAt(BlockPos.asLong(distance, 1, 0)));
        }
        System.out.println("blaze light at the blaze: " + LightProviderRegistry.getMaxLight(20, 1, 0));
        System.out.println("lights in the uploaded buffer: "
                + RensatoDynamicLights.getCurrentSlice().buffer().data().getInt(0));
    }
}
