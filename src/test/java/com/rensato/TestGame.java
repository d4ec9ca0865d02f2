package com.rensato;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.rensato.client.LightingSettings;
import com.rensato.client.RensatoClientMod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

/** The start as NeoForge does it (once a JVM, from no settings file), and a fresh level to tick. */
public final class TestGame {
    /**
     * Settings file under the config dir; the tests write it, and start() deletes it on first run.
     */
    public static final Path SETTINGS = FMLPaths.CONFIGDIR.get().resolve("rensato-lighting.properties");
    private static boolean started;

    private TestGame() {}

    public static Minecraft start() {
        // Construction and registration run only once per JVM; later calls only return the
        // instance, so earlier tests' state stays.
        if (!started) {
            started = true;
            try {
                // Deleted first so the mod loads from no file, since a settings test may have left
                // one.
                Files.deleteIfExists(SETTINGS);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // The client mod registers on this bus, so the key mappings event must be posted on
            // it, after construction.
            IEventBus modBus = BusBuilder.builder().build();
            new Rensato();
            new RensatoClientMod(modBus);
            modBus.post(new RegisterKeyMappingsEvent(Minecraft.getInstance().options));
            // Runs after the mod exists; the client mod test expects
            // rensato:pipeline/solid_terrain among the pipelines.
            RenderPipelines.registerCustomPipelines();
        }
        return Minecraft.getInstance();
    }

    /** A new overworld level with the local player at (x, 64, 0). */
    public static AbstractClientPlayer level(double x) {
        Minecraft mc = start();
        // A new level each call, but light providers keep their sources, so tests use distinct x.
        mc.level = new ClientLevel(Level.OVERWORLD);
        mc.player = new AbstractClientPlayer(mc.level);
        mc.player.setPos(x, 64, 0);
        mc.level.addEntity(mc.player);
        return mc.player;
    }

    /**
     * Zero or negative ticks do nothing.
     */
    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) Minecraft.getInstance().tick();
    }

    /** A fresh start: constructs the mod as NeoForge does and prints the settings it loaded. */
    public static void main(String[] args) {
        // Skips start(), which would delete the settings file this run must read.
        new Rensato();
        System.out.println(LightingSettings.dynamicLighting + " " + LightingSettings.entityLighting + " "
                + LightingSettings.trueDarknessLevel + " " + LightingSettings.nightDarknessLevel);
    }

    /** Runs main above in a fresh JVM through the stand-in launcher and returns the last line it printed. */
    public static String freshStartSettings() throws IOException, InterruptedException {
        // Same java, game dir and classpath, so the child reads the same settings file.
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dfml.gameDir=" + FMLPaths.GAMEDIR.get(), "-cp", System.getProperty("java.class.path"),
                "standin.launch.Launch", TestGame.class.getName()).redirectErrorStream(true).start();
        // All output is read before waitFor, so a full pipe cannot block the child.
        String out = new String(p.getInputStream().readAllBytes()).trim();
        assertEquals(0, p.waitFor(), out);
        // Only the last line; with no newline, lastIndexOf gives -1 and the whole output is
        // returned.
        return out.substring(out.lastIndexOf('\n') + 1);
    }
}
