// Stand-in for Minecraft 26.2's LightmapRenderStateExtractor: the ambient light follows the
// dimension's sky light level.
package net.minecraft.client.renderer;

import org.joml.Vector3f;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.state.LightmapRenderState;
import net.minecraft.world.attribute.EnvironmentAttributes;

public class LightmapRenderStateExtractor {
    public void extract(LightmapRenderState state, float partialTick) {
        ClientLevel level = Minecraft.getInstance().level;
        float sky = level == null ? 15f : level.environmentAttributes().getDimensionValue(EnvironmentAttributes.SKY_LIGHT_LEVEL);
        state.ambientColor = new Vector3f(sky / 15f);
    }
}
