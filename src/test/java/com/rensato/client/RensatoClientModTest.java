/*
 * Checks the client start done by TestGame: exactly one key mapping, the Rensato solid terrain
 * pipeline registered, and no light slice uploaded yet. It then shows that a single tick both
 * feeds a firefly into the light providers and uploads the light buffer.
 */
package com.rensato.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rensato.TestGame;
import com.rensato.client.light.LightProviderRegistry;
import com.rensato.client.render.RensatoDynamicLights;
import com.rensato.mixin.client.RenderPipelinesAccessor;

import java.util.Arrays;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.FireflyParticle;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;

class RensatoClientModTest {
    @Test
    void clientStartRegistersTheKeyPipelinesAndTickListeners() {
        Minecraft mc = TestGame.start();
        // The list must hold exactly the open-settings key, so any other registered key fails this
        // check.
        assertEquals(List.of("key.rensato.open_settings"), Arrays.stream(mc.options.keyMappings).map(KeyMapping::getName).toList());
        assertTrue(RenderPipelinesAccessor.getPipelinesByLocation().containsKey(Identifier.fromNamespaceAndPath("rensato", "pipeline/solid_terrain")));
        assertNull(RensatoDynamicLights.getCurrentSlice());

        TestGame.level(0);
        new FireflyParticle.FireflyProvider().createParticle(mc.level, 3, 64, 0, 0, 0, 0);
        // Before any tick the new firefly gives no light, so the light seen after one tick proves
        // the tick listener reached the providers.
        assertEquals(0, LightProviderRegistry.getMaxLight(3, 64, 0));
        TestGame.tick(1);
        assertTrue(LightProviderRegistry.getMaxLight(3, 64, 0) > 0, "the tick reached the firefly provider");
        assertNotNull(RensatoDynamicLights.getCurrentSlice(), "the tick reached the light upload");
    }
}
