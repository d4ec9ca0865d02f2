// Stand-in for Minecraft 26.2's WeightedList: the explosion's block particles, kept as a plain list.
package net.minecraft.util.random;

import java.util.List;

public record WeightedList<E>(List<E> entries) {
    public static <E> WeightedList<E> of() {
        return new WeightedList<>(List.of());
    }
}
