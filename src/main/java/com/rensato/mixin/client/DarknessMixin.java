/*
 * Dims the lightmap's ambient colour after vanilla extracts it, by a factor that depends on the
 * current dimension and the true darkness setting. Each dimension has a floor factor, and the
 * setting chooses what fraction of the way toward that floor the ambient goes.
 */
package com.rensato.mixin.client;

import com.rensato.client.LightingSettings;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LightmapRenderStateExtractor;
import net.minecraft.client.renderer.state.LightmapRenderState;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LightmapRenderStateExtractor.class)
public class DarknessMixin {

    @Inject(method = "extract", at = @At("RETURN"))
    private void rensato$trueDarkness(LightmapRenderState state, float partialTick, CallbackInfo ci) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return;

        int setting = LightingSettings.trueDarknessLevel;
        if (setting <= 0) return;

        float maxFactor = getBaseDarknessFactor(level.dimension());
        maxFactor = Math.max(0.0f, Math.min(1.0f, maxFactor));

        float[] t = { 0.0f, 0.15f, 0.45f, 0.85f };
        // For example, the overworld floor 0.04 with setting 2 gives 1 - 0.96 * 0.45 = 0.568, so
        // ambient drops to about 57%. Settings above 3 use the 0.85 step.
        float effectiveFactor = 1.0f - (1.0f - maxFactor) * t[Math.min(setting, 3)];

        if (effectiveFactor >= 1.0f) return;

        // Scales a copy and stores it back rather than mutating the vector held by the state.
        Vector3f ambient = new Vector3f(state.ambientColor);
        ambient.mul(effectiveFactor);
        state.ambientColor = ambient;
    }

    /**
     * Dimensions are matched by identity against the three vanilla keys; any other dimension falls
     * back to the overworld floor.
     */
    private static float getBaseDarknessFactor(ResourceKey<Level> dim) {
        if (dim == Level.OVERWORLD) return 0.04f;
        if (dim == Level.NETHER) return 0.25f;
        if (dim == Level.END) return 0.12f;
        return 0.04f;
    }
}
