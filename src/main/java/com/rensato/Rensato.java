/*
 * NeoForge entry point for the mod id, loaded on both sides; constructing it loads the lighting
 * settings once.
 */
package com.rensato;

import com.rensato.client.LightingSettings;

import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(Rensato.MOD_ID)
public final class Rensato {
    public static final String MOD_ID = "rensato";
    public static final Logger LOGGER = LoggerFactory.getLogger(Rensato.class);

    public Rensato() {
        LightingSettings.load();
    }
}
