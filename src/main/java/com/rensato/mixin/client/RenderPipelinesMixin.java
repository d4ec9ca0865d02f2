/*
 * After vanilla finishes registering its custom pipelines, hands the full pipeline-by-location map
 * to RensatoDynamicLights. Running at TAIL means every vanilla entry is already in the map when
 * the dynamic-light code receives it.
 */
package com.rensato.mixin.client;

import com.rensato.client.render.RensatoDynamicLights;

import net.minecraft.client.renderer.RenderPipelines;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(RenderPipelines.class)
public abstract class RenderPipelinesMixin {

    @Inject(method = "registerCustomPipelines", at = @At("TAIL"))
    private static void rensato$registerPipelines(CallbackInfo ci) {
        RensatoDynamicLights.registerCustomPipelines(
            RenderPipelinesAccessor.getPipelinesByLocation()
        );
    }
}
