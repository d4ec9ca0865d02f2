// Stand-in for Minecraft 26.2's EnvironmentAttributeSystem: an attribute's value runs through its
// time-based layers (the dimension's value), then through its positional layers, in order.
package net.minecraft.world.attribute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

import net.minecraft.world.phys.Vec3;

public final class EnvironmentAttributeSystem {
    public interface Positional<T> {
        T applyPositional(T baseValue, Vec3 pos, SpatialAttributeInterpolator biomeWeights);
    }

    private final Map<EnvironmentAttribute<?>, List<Object>> timeBased, positional;

    private EnvironmentAttributeSystem(Builder builder) {
        this.timeBased = builder.timeBased;
        this.positional = builder.positional;
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    public <T> T getDimensionValue(EnvironmentAttribute<T> attribute) {
        T value = attribute.defaultValue();
        for (Object layer : timeBased.getOrDefault(attribute, List.of())) value = ((UnaryOperator<T>) layer).apply(value);
        return value;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(EnvironmentAttribute<T> attribute, Vec3 pos) {
        T value = getDimensionValue(attribute);
        // A positional layer gets null biome weights here, so one that reads them fails, whereas
        // the game hands layers the biome interpolation.
        for (Object layer : positional.getOrDefault(attribute, List.of())) value = ((Positional<T>) layer).applyPositional(value, pos, null);
        return value;
    }

    public static final class Builder {
        private final Map<EnvironmentAttribute<?>, List<Object>> timeBased = new HashMap<>(), positional = new HashMap<>();

        public <T> Builder addTimeBasedLayer(EnvironmentAttribute<T> attribute, UnaryOperator<T> layer) {
            timeBased.computeIfAbsent(attribute, a -> new ArrayList<>()).add(layer);
            return this;
        }

        public <T> Builder addPositionalLayer(EnvironmentAttribute<T> attribute, Positional<T> layer) {
            positional.computeIfAbsent(attribute, a -> new ArrayList<>()).add(layer);
            return this;
        }

        public EnvironmentAttributeSystem build() {
            return new EnvironmentAttributeSystem(this);
        }
    }
}
