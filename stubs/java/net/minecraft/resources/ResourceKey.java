// Stand-in for Minecraft 26.2's ResourceKey: a key by location.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier location) {}
