// Stand-in for Minecraft 26.2's Options: the registered key mappings.
package net.minecraft.client;

public class Options {
    public KeyMapping[] keyMappings = new KeyMapping[0];
}
