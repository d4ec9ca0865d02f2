// Stand-in for Minecraft 26.2's EnvironmentAttribute: a name and the value before any layer.
package net.minecraft.world.attribute;

public record EnvironmentAttribute<T>(String name, T defaultValue) {}
