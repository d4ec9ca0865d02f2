// Stand-in for NeoForge's FMLPaths: the game folder (system property fml.gameDir, else the working
// folder) and its config folder, made on first use as NeoForge makes it.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");

    private final Path path;

    FMLPaths(String relative) {
        path = Path.of(System.getProperty("fml.gameDir", ".")).resolve(relative).toAbsolutePath().normalize();
        try {
            Files.createDirectories(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Path get() {
        return path;
    }
}
