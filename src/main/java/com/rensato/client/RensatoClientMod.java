/*
 * Client-only entry point that NeoForge constructs once on the physical client, since the
 * annotation limits it to Dist.CLIENT. Its constructor registers the dynamic light manager, then
 * six light providers, then the keybindings and the dynamic light renderer, all during mod
 * construction.
 */
package com.rensato.client;

import com.rensato.client.dynamiclight.DynamicLightManager;
import com.rensato.client.keybind.KeybindRegistry;
import com.rensato.client.light.BurningEntityLightProvider;
import com.rensato.client.light.CreeperFlashLightProvider;
import com.rensato.client.light.ExplosionFlashProvider;
import com.rensato.client.light.FireflyParticleLightProvider;
import com.rensato.client.light.GuardianBeamLightProvider;
import com.rensato.client.light.ProjectileLightProvider;
import com.rensato.client.render.RensatoDynamicLights;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod(value = "rensato", dist = Dist.CLIENT)
public final class RensatoClientMod {
    public RensatoClientMod(IEventBus modEventBus) {
        DynamicLightManager.register();
        ProjectileLightProvider.register();
        ExplosionFlashProvider.register();
        BurningEntityLightProvider.register();
        CreeperFlashLightProvider.register();
        GuardianBeamLightProvider.register();
        FireflyParticleLightProvider.register();

        // Only the keybinding registration receives the mod event bus; every other call here takes
        // no argument.
        KeybindRegistry.register(modEventBus);
        RensatoDynamicLights.register();
    }
}
