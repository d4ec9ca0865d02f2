// Stand-in for Minecraft 26.2's GuiGraphicsExtractor: keeps what was drawn, a line a call, to read back.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    public final List<String> drawn = new ArrayList<>();

    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add("fill " + x1 + " " + y1 + " " + x2 + " " + y2 + " " + Integer.toHexString(color));
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawn.add("text " + text.getString() + " " + x + " " + y);
    }
}
