// Stand-in for Minecraft 26.2's EnvironmentAttributes: the two Rensato reads.
package net.minecraft.world.attribute;

public final class EnvironmentAttributes {
    public static final EnvironmentAttribute<Float> SKY_LIGHT_LEVEL = new EnvironmentAttribute<>("visual/sky_light_level", 15f);
    public static final EnvironmentAttribute<Float> SKY_LIGHT_FACTOR = new EnvironmentAttribute<>("visual/sky_light_factor", 1f);

    private EnvironmentAttributes() {}
}
