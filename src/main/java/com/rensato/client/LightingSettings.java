/*
 * Holds the client's lighting options as mutable static fields and persists them in a properties
 * file in the loader's config directory. load reads the file at most once per run and overwrites
 * the field defaults with the parsed values. save writes the current field values back. Other code
 * reads and changes the fields directly between these calls, and read or write failures are logged
 * rather than thrown.
 */
package com.rensato.client;

import com.rensato.Rensato;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.neoforged.fml.loading.FMLPaths;

public final class LightingSettings {
    public static boolean dynamicLighting = true;
    public static boolean entityLighting = true;
    public static int trueDarknessLevel = 3;
    public static int nightDarknessLevel = 3;

    private static final Path CONFIG_PATH = FMLPaths.CONFIGDIR.get().resolve("rensato-lighting.properties");
    /**
     * Set before the file is checked or read, so a missing or unreadable file is not retried on
     * later calls.
     */
    private static boolean loaded = false;

    public static void load() {
        if (loaded) {
            return;
        }
        loaded = true;

        if (!Files.exists(CONFIG_PATH)) {
            return;
        }

        Properties props = new Properties();
        try (BufferedReader reader = Files.newBufferedReader(CONFIG_PATH)) {
            props.load(reader);

            // Any value other than a case-insensitive "true" parses as false; a missing key falls
            // back to "true".
            dynamicLighting = Boolean.parseBoolean(props.getProperty("dynamicLighting", "true"));
            entityLighting = Boolean.parseBoolean(props.getProperty("entityLighting", "true"));
            trueDarknessLevel = parseLevel(props, "trueDarknessLevel");
            nightDarknessLevel = parseLevel(props, "nightDarknessLevel");
        } catch (Exception e) {
            Rensato.LOGGER.warn("[Rensato] Could not read {}, keeping the default settings", CONFIG_PATH, e);
        }
    }

    /**
     * A missing key and a non-numeric value both yield 3; there is no range check, so any integer
     * in the file is accepted as is.
     */
    private static int parseLevel(Properties props, String key) {
        try {
            return Integer.parseInt(props.getProperty(key, "3"));
        } catch (NumberFormatException e) {
            Rensato.LOGGER.warn("[Rensato] Malformed {} in {}, using the default 3", key, CONFIG_PATH);
            return 3;
        }
    }

    public static void save() {
        Properties props = new Properties();
        props.setProperty("dynamicLighting", String.valueOf(dynamicLighting));
        props.setProperty("entityLighting", String.valueOf(entityLighting));
        props.setProperty("trueDarknessLevel", String.valueOf(trueDarknessLevel));
        props.setProperty("nightDarknessLevel", String.valueOf(nightDarknessLevel));

        // Creates the file or truncates an existing one; failures are logged, not thrown.
        try (BufferedWriter writer = Files.newBufferedWriter(CONFIG_PATH)) {
            props.store(writer, "Rensato Lighting Settings");
        } catch (Exception e) {
            Rensato.LOGGER.error("[Rensato] Could not save {}", CONFIG_PATH, e);
        }
    }
}
