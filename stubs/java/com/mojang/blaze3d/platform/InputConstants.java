// Stand-in for Minecraft 26.2's InputConstants: keys by type and code.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public enum Type {
        KEYSYM;

        public Key getOrCreate(int value) {
            return new Key(this, value);
        }
    }

    public record Key(Type type, int value) {}

    private InputConstants() {}
}
