/*
 * Builds a settings panel whose buttons flip or cycle the static fields of LightingSettings,
 * saving after each click, plus a Done button that closes the screen. init delegates to
 * rebuildWidgets, which places the buttons from the same panel top that extractRenderState uses
 * for the framed background, so widgets and panel stay aligned at any window size.
 */
package com.rensato.client.screen;

import com.rensato.client.LightingSettings;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class LightingSettingsScreen extends Screen {

    private static final Component TITLE = Component.translatable("screen.rensato.title");

    private static final int PANEL_W = 200;
    private static final int PANEL_H = 160;

    public LightingSettingsScreen() {
        super(TITLE);
    }

    private Component toggleLabel(String name, boolean state) {
        return Component.literal(name + ": " + (state ? "§aON" : "§cOFF"));
    }

    private Component darknessLabel(int level) {
        String[] labels = { "§cOff", "§eLow", "§6Medium", "§4High" };
        // Math.min caps any level above 3 at the last label, so a stored 7 shows as High.
        return Component.literal("True Darkness: " + labels[Math.min(level, 3)]);
    }

    private Component nightDarknessLabel(int level) {
        String[] labels = { "§cOff", "§eLow", "§6Medium", "§4High" };
        return Component.literal("Night Darkness: " + labels[Math.min(level, 3)]);
    }

    @Override
    protected void init() {
        rebuildWidgets();
    }

    public void rebuildWidgets() {
        // Clearing first lets the method run again without stacking duplicate buttons.
        clearWidgets();
        int cx = this.width / 2;
        int toggleW = PANEL_W - 45;
        int toggleH = 18;
        int toggleX = cx - toggleW / 2;
        // Matches the panel top in extractRenderState. With height 240, py is 40 and toggleY is
        // 68, so the rows sit at 68, 92, 116 and 140 and Done sits at 168, inside a panel ending
        // at 200. The floor of 20 keeps the panel top on screen in short windows.
        int py = Math.max(20, this.height / 2 - 80);
        int toggleY = py + 28;

        addRenderableWidget(Button.builder(toggleLabel("Dynamic Lighting", LightingSettings.dynamicLighting), btn -> {
            LightingSettings.dynamicLighting = !LightingSettings.dynamicLighting;
            // Saving on every click persists the change at once, and the label is refreshed on
            // this button alone rather than rebuilding the screen.
            LightingSettings.save();
            btn.setMessage(toggleLabel("Dynamic Lighting", LightingSettings.dynamicLighting));
        }).pos(toggleX, toggleY).size(toggleW, toggleH).build());

        addRenderableWidget(Button.builder(toggleLabel("Entity Lighting", LightingSettings.entityLighting), btn -> {
            LightingSettings.entityLighting = !LightingSettings.entityLighting;
            LightingSettings.save();
            btn.setMessage(toggleLabel("Entity Lighting", LightingSettings.entityLighting));
        }).pos(toggleX, toggleY + 24).size(toggleW, toggleH).build());

        addRenderableWidget(Button.builder(darknessLabel(LightingSettings.trueDarknessLevel), btn -> {
            // Cycles 0, 1, 2, 3 and then back to 0.
            LightingSettings.trueDarknessLevel = (LightingSettings.trueDarknessLevel + 1) % 4;
            LightingSettings.save();
            btn.setMessage(darknessLabel(LightingSettings.trueDarknessLevel));
        }).pos(toggleX, toggleY + 48).size(toggleW, toggleH).build());

        addRenderableWidget(Button.builder(nightDarknessLabel(LightingSettings.nightDarknessLevel), btn -> {
            LightingSettings.nightDarknessLevel = (LightingSettings.nightDarknessLevel + 1) % 4;
            LightingSettings.save();
            btn.setMessage(nightDarknessLabel(LightingSettings.nightDarknessLevel));
        }).pos(toggleX, toggleY + 72).size(toggleW, toggleH).build());

        addRenderableWidget(Button.builder(Component.translatable("screen.rensato.done"), btn -> onClose())
                .pos(cx - 25, toggleY + 100).size(50, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        int cx = this.width / 2;
        int px = cx - PANEL_W / 2;
        int py = Math.max(20, this.height / 2 - 80);

        // Drawing the full rectangle and then a fill inset by 2 pixels leaves a 2-pixel border in
        // the first color.
        g.fill(px, py, px + PANEL_W, py + PANEL_H, 0xFF7A5C3A);
        g.fill(px + 2, py + 2, px + PANEL_W - 2, py + PANEL_H - 2, 0xFFF5E6C8);

        // Centers the title in the panel by splitting the leftover width evenly on both sides.
        int titleX = px + (PANEL_W - this.font.width(TITLE)) / 2;
        g.text(font, TITLE, titleX, py + 10, 0xFF3E2810, false);

        g.fill(px + 8, py + 22, px + PANEL_W - 8, py + 23, 0xFF7A5C3A);

        // Called last so the buttons draw over the panel.
        super.extractRenderState(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the screen is open.
        return false;
    }
}
