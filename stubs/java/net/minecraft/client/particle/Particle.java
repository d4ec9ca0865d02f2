// Stand-in for Minecraft 26.2's Particle: a position in a level, alive until removed, lit by the level's
// light where it is.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public abstract class Particle {
    protected final ClientLevel level;
    protected double x, y, z;
    private boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        setPos(x, y, z);
    }

    public Vec3 getPos() { return new Vec3(x, y, z); }
    public boolean isAlive() { return !removed; }
    public void remove() { removed = true; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getLightCoords(float partialTick) {
        return LevelRenderer.getLightCoords(level, BlockPos.containing(x, y, z));
    }
}
