// Stand-in for Minecraft 26.2's Minecraft client: plain state the host sets (level, player), the
// GUI, options, camera and shader manager, and tick(), which runs one client tick as the game does.
package net.minecraft.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ShaderManager;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;

    public ClientLevel level;
    public AbstractClientPlayer player;
    public final Gui gui = new Gui();
    public final Options options = new Options();
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer();
    private final ShaderManager shaderManager = new ShaderManager();

    private Minecraft() {
        RenderSystem.initRenderer(shaderManager::getShader);
    }

    public static synchronized Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public ShaderManager getShaderManager() {
        return shaderManager;
    }

    public void tick() {
        if (level != null) level.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }
}
