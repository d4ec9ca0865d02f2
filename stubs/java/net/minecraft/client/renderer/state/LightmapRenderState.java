// Stand-in for Minecraft 26.2's LightmapRenderState.
package net.minecraft.client.renderer.state;

import org.joml.Vector3f;

public class LightmapRenderState {
    public Vector3f ambientColor = new Vector3f();
}
