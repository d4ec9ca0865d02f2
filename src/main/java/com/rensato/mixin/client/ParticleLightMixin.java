/*
 * Raises a particle's packed block light toward the strongest dynamic light nearby. It takes the
 * float level from DynamicLightManager at the particle's exact position and the integer level from
 * LightProviderRegistry at its block, and it never lowers the vanilla value.
 */
package com.rensato.mixin.client;

import com.rensato.client.dynamiclight.DynamicLightManager;
import com.rensato.client.light.LightProviderRegistry;

import net.minecraft.client.particle.Particle;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Particle.class)
public abstract class ParticleLightMixin {

    @Inject(method = "getLightCoords", at = @At("RETURN"), cancellable = true)
    private void rensato$boostParticleLight(float partialTick, CallbackInfoReturnable<Integer> cir) {
        int packed = cir.getReturnValue();
        // Block light sits in bits 4 to 7 of the packed value.
        int blockLight = (packed >> 4) & 0xF;

        if (blockLight >= 15) return;

        Particle particle = (Particle) (Object) this;
        Vec3 pos = particle.getPos();
        double x = pos.x;
        double y = pos.y;
        double z = pos.z;

        float playerLight = DynamicLightManager.getLightLevelAt(x, y, z);
        int ex = (int) Math.floor(x);
        int ey = (int) Math.floor(y);
        int ez = (int) Math.floor(z);
        int entityLight = LightProviderRegistry.getMaxLight(ex, ey, ez);
        float dynLevel = Math.max(playerLight, entityLight);
        // Levels of 0.5 or less would round to 0 and change nothing.
        if (dynLevel <= 0.5f) return;

        // For example, blockLight 3 and dynLevel 9.6 give round(9.6) = 10. The result never falls
        // below the original and is capped at 15.
        int boosted = Math.min(15, Math.max(blockLight, Math.round(dynLevel)));
        cir.setReturnValue(LightCoordsUtil.withBlock(packed, boosted));
    }
}
