// Stand-in for Minecraft 26.2's ClientExplosionTracker, which the game tells of each explosion; the
// stand-in plays none of its sounds or particles.
package net.minecraft.client.multiplayer;

import net.minecraft.util.random.WeightedList;
import net.minecraft.world.phys.Vec3;

public class ClientExplosionTracker {
    public void track(Vec3 center, float radius, int blockCount, WeightedList<?> blockParticles) {}
}
