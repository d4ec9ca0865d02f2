// Stand-in for Minecraft 26.2's Camera: its position, set by the host.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.ZERO;

    public Vec3 position() { return position; }
    public void setPosition(Vec3 position) { this.position = position; }
}
