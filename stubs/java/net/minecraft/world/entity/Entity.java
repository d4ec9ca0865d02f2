// Stand-in for Minecraft 26.2's Entity: plain state the host sets (position, removed, on fire) and its box.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final EntityType type;
    private final Level level;
    private final UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private boolean removed, onFire;

    public Entity(EntityType type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType getType() { return type; }
    public UUID getUUID() { return uuid; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getBbHeight() { return type.height(); }

    public double getY(double scale) {
        return y + getBbHeight() * scale;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public AABB getBoundingBox() {
        double w = type.width() / 2;
        return new AABB(x - w, y, z - w, x + w, y + type.height(), z + w);
    }

    public Vec3 getEyePosition() {
        // Eyes sit at 0.85 of box height for every type here; the game sets eye height per type,
        // giving a player 1.62, not 1.53.
        return new Vec3(x, y + getBbHeight() * 0.85, z);
    }

    public boolean isAlive() { return !removed; }
    public void discard() { removed = true; }
    public boolean isOnFire() { return onFire; }
    public void setSharedFlagOnFire(boolean onFire) { this.onFire = onFire; }

    public void tick() {}
}
