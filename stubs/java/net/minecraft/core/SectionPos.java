// Stand-in for Minecraft 26.2's SectionPos, packed as the game packs it (x 22 bits, z 22 bits, y 20 bits).
package net.minecraft.core;

public final class SectionPos {
    private SectionPos() {}

    public static long asLong(int x, int y, int z) {
        return ((long) x & 0x3FFFFFL) << 42 | ((long) z & 0x3FFFFFL) << 20 | (long) y & 0xFFFFFL;
    }
}
