// Stand-in for Minecraft 26.2's Gui: the open screen; opening one gives it the GUI's scaled size
// (the default 854x480 window at scale 2), as the game does.
package net.minecraft.client.gui;

import net.minecraft.client.gui.screens.Screen;

public class Gui {
    public int guiWidth = 427, guiHeight = 240;
    private Screen screen;

    public Screen screen() {
        return screen;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(guiWidth, guiHeight);
    }
}
