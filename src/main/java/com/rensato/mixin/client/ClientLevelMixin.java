/*
 * Adds a positional layer to the sky light factor attribute that scales the base value down as the
 * dimension's sky light level falls, with strength chosen by the night darkness setting. The
 * lambda reads the setting and the current level on every evaluation, so setting changes take
 * effect without rebuilding the layers.
 */
package com.rensato.mixin.client;

import com.rensato.client.LightingSettings;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.attribute.EnvironmentAttributeSystem;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.attribute.SpatialAttributeInterpolator;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ClientLevel.class)
public class ClientLevelMixin {

    @Inject(method = "addEnvironmentAttributeLayers", at = @At("TAIL"))
    private void rensato$addNightDarknessLayer(
            EnvironmentAttributeSystem.Builder environmentAttributes,
            CallbackInfoReturnable<EnvironmentAttributeSystem.Builder> cir) {
        environmentAttributes.addPositionalLayer(
                EnvironmentAttributes.SKY_LIGHT_FACTOR,
                (Float baseValue, Vec3 pos, SpatialAttributeInterpolator biomeWeights) -> {
                    int setting = LightingSettings.nightDarknessLevel;
                    // A setting of 0 or below leaves the base value untouched, so index 0 of the
                    // targets is never used; settings above 3 use the last target.
                    if (setting <= 0) return baseValue;

                    ClientLevel level = Minecraft.getInstance().level;
                    if (level == null) return baseValue;

                    float skyDarken = 15.0f - level.environmentAttributes().getDimensionValue(EnvironmentAttributes.SKY_LIGHT_LEVEL);
                    // The ramp starts at sky light 10.5 and reaches full strength at 5.25 and
                    // below. For example, sky light 10 gives skyDarken 5 and t ≈ 0.095, which
                    // squares to ≈ 0.009, so dusk stays close to unchanged.
                    float t = Mth.clamp((skyDarken - 4.5f) / 5.25f, 0.0f, 1.0f);
                    t = t * t;

                    float[] targets = { 1.0f, 0.4f, 0.15f, 0.02f };
                    float nightTarget = targets[Math.min(setting, 3)];

                    // Interpolates from 1 at full daylight to the target at night; with setting 2
                    // and t = 1 the base is multiplied by 0.15.
                    float factor = Mth.lerp(t, 1.0f, nightTarget);
                    return baseValue * factor;
                }
        );
    }
}
