/*
 * Checks the lighting settings screen. The J key opens it only when no other screen is up and a
 * player exists. Its five buttons toggle or cycle the static settings, relabel themselves and save
 * to the settings file at once. The screen draws its panel and title, and its last button closes
 * it, after which a fresh start reads back the saved values.
 */
package com.rensato.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;
import com.rensato.TestGame;
import com.rensato.client.LightingSettings;

import java.io.Reader;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class LightingSettingsScreenTest {
    private static final InputConstants.Key J = InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_J);

    @Test
    void pressingJOpensTheSettingsScreen() {
        Minecraft mc = TestGame.start();
        TestGame.level(0);
        // Clears any screen left by earlier tests so that the press starts from no screen.
        mc.gui.setScreen(null);
        // The press is handled on the next tick, so the screen is checked after that tick.
        KeyMapping.click(J);
        TestGame.tick(1);
        assertInstanceOf(LightingSettingsScreen.class, mc.gui.screen());
    }

    @Test
    void jOpensNothingOverAnotherScreenOrWithoutAPlayer() {
        Minecraft mc = TestGame.start();
        TestGame.level(0);
        // While another screen is showing, J leaves it in place; with the screen cleared but no
        // player, J opens nothing.
        Screen other = new Screen(Component.literal("other")) {};
        mc.gui.setScreen(other);
        KeyMapping.click(J);
        TestGame.tick(1);
        assertSame(other, mc.gui.screen());

        mc.gui.setScreen(null);
        mc.player = null;
        KeyMapping.click(J);
        TestGame.tick(1);
        assertNull(mc.gui.screen());
    }

    @Test
    void buttonsChangeShowAndSaveTheSettingsAndAFreshStartReadsThem() throws Exception {
        Minecraft mc = TestGame.start();
        mc.gui.setScreen(new LightingSettingsScreen());
        List<Button> buttons = mc.gui.screen().children();
        // The buttons are the two toggles, the two darkness cycles and the close button, in that
        // order.
        assertEquals(5, buttons.size());

        boolean dynamic = LightingSettings.dynamicLighting;
        buttons.get(0).onPress();
        assertEquals(!dynamic, LightingSettings.dynamicLighting);
        // The label shows the state after the press, so switching lighting from on makes it read
        // OFF.
        assertEquals("Dynamic Lighting: " + (dynamic ? "§cOFF" : "§aON"), buttons.get(0).getMessage().getString());
        // Each press writes the file at once, and saved() reads it back.
        assertEquals(String.valueOf(!dynamic), saved().getProperty("dynamicLighting"));
        buttons.get(1).onPress();
        assertEquals(String.valueOf(LightingSettings.entityLighting), saved().getProperty("entityLighting"));

        int level = LightingSettings.trueDarknessLevel;
        // Button 2 steps true darkness through 0 to 3 and wraps, so four presses return to the
        // start; from level 2, the presses give 3, 0, 1 and 2.
        for (int i = 1; i <= 4; i++) {
            buttons.get(2).onPress();
            buttons.get(3).onPress();
            assertEquals((level + i) % 4, LightingSettings.trueDarknessLevel);
            assertEquals(String.valueOf(LightingSettings.nightDarknessLevel), saved().getProperty("nightDarknessLevel"));
        }
        // One extra press makes the label get checked at a level other than the starting one.
        buttons.get(2).onPress();
        assertEquals("True Darkness: " + new String[] { "§cOff", "§eLow", "§6Medium", "§4High" }[LightingSettings.trueDarknessLevel],
                buttons.get(2).getMessage().getString());

        GuiGraphicsExtractor g = new GuiGraphicsExtractor();
        mc.gui.screen().extractRenderState(g, 0, 0, 0);
        // The drawn log must contain the panel fill and the title text at these coordinates, and
        // it is printed on failure.
        assertTrue(g.drawn.contains("fill 113 40 313 200 ff7a5c3a"), g.drawn.toString());
        assertTrue(g.drawn.contains("text Rensato Lighting 165 50"), g.drawn.toString());

        // Closing clears the screen, and a fresh JVM prints the same four values, showing that the
        // file written by the buttons is what a start reads.
        buttons.get(4).onPress();
        assertNull(mc.gui.screen());
        assertEquals(LightingSettings.dynamicLighting + " " + LightingSettings.entityLighting + " " + LightingSettings.trueDarknessLevel
                + " " + LightingSettings.nightDarknessLevel, TestGame.freshStartSettings());
    }

    /**
     * Loads the settings file as Java properties to see what the last press saved.
     */
    private static Properties saved() throws Exception {
        Properties props = new Properties();
        try (Reader reader = Files.newBufferedReader(TestGame.SETTINGS)) {
            props.load(reader);
        }
        return props;
    }
}
