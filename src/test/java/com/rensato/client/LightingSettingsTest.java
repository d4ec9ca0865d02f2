/*
 * Writes a settings file, starts a fresh JVM and compares the four settings it prints, checking
 * that every written key is read and that a non-numeric value keeps its default.
 */
package com.rensato.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.rensato.TestGame;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class LightingSettingsTest {
    @Test
    void startReadsTheSettingsFile() throws Exception {
        Files.writeString(TestGame.SETTINGS, "dynamicLighting=false\nentityLighting=false\ntrueDarknessLevel=1\nnightDarknessLevel=2\n");
        assertEquals("false false 1 2", TestGame.freshStartSettings());
    }

    @Test
    void malformedNumberLeavesItsDefault() throws Exception {
        Files.writeString(TestGame.SETTINGS, "dynamicLighting=false\ntrueDarknessLevel=dark\n");
        // entityLighting and nightDarknessLevel are absent from this file, so the true and the
        // second 3 are defaults as well.
        assertEquals("false true 3 3", TestGame.freshStartSettings());
    }
}
