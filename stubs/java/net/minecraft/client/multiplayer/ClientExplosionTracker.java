// Stand-in for Minecraft 26.2's ClientExplosionTracker: keeps the explosions the game reports.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.random.WeightedList;
import net.minecraft.world.phys.Vec3;

public class ClientExplosionTracker {
    public record Explosion(Vec3 center, float radius, int blockCount) {}

    private final List<Explosion> explosions = new ArrayList<>();

    public void track(Vec3 center, float radius, int blockCount, WeightedList<?> blockParticles) {
        explosions.add(new Explosion(center, radius, blockCount));
    }
}
