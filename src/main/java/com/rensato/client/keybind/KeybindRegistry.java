/*
 * Registers one key mapping, J by default, and opens the lighting settings screen when it is
 * pressed. The mapping is handed to NeoForge when key mappings are registered on the mod bus, and
 * the game bus's post-tick event polls that same instance each client tick.
 */
package com.rensato.client.keybind;

import com.rensato.client.screen.LightingSettingsScreen;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.lwjgl.glfw.GLFW;

/**
 * Registers and manages keybindings for lighting controls.
 * Uses the KeyMapping.Category API with a custom Rensato category.
 */
public final class KeybindRegistry {

    public static final KeyMapping.Category RENSATO_CATEGORY =
            new KeyMapping.Category(Identifier.fromNamespaceAndPath("rensato", "dynamics"));

    private static final String KEY_OPEN_SETTINGS = "key.rensato.open_settings";

    /**
     * KEYSYM means the default is a GLFW key code rather than a scancode; this single instance is
     * both registered and polled.
     */
    private static final KeyMapping OPEN_SETTINGS_KEY = new KeyMapping(
            KEY_OPEN_SETTINGS,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_J,
            RENSATO_CATEGORY
    );

    /**
     * Expects the mod event bus, because key mapping registration fires there while ticks arrive
     * on the game bus.
     */
    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(KeybindRegistry::onRegisterKeyMappings);

        // Listen for key press via NeoForge game event bus
        NeoForge.EVENT_BUS.addListener(KeybindRegistry::onClientTick);
    }

    private static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(OPEN_SETTINGS_KEY);
    }

    private static void onClientTick(ClientTickEvent.Post event) {
        // consumeClick returns true once per key press, preventing hold-to-spam
        while (OPEN_SETTINGS_KEY.consumeClick()) {
            Minecraft mc = Minecraft.getInstance();
            // Presses made with no player in the world or with another screen open are consumed
            // here and dropped, never queued for later.
            if (mc.player != null && mc.gui.screen() == null) {
                mc.gui.setScreen(new LightingSettingsScreen());
            }
        }
    }
}
