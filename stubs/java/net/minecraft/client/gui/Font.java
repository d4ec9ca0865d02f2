// Stand-in for Minecraft 26.2's Font: 6 pixels a glyph, formatting codes left out.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public int width(Component text) {
        return text.getString().replaceAll("§.", "").length() * 6;
    }
}
