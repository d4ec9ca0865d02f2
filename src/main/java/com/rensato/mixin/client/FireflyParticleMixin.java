/*
 * Hands each FireflyParticle to FireflyParticleLightProvider as soon as its constructor returns,
 * so every firefly built anywhere is tracked from construction on.
 */
package com.rensato.mixin.client;

import com.rensato.client.light.FireflyParticleLightProvider;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.FireflyParticle;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FireflyParticle.class)
public abstract class FireflyParticleMixin {

    /**
     * Injecting at RETURN runs after the constructor has set the particle up; the handler's
     * parameters must match the constructor's, plus the CallbackInfo, for Mixin to apply it.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void rensato$trackFirefly(ClientLevel level, double x, double y, double z, double xa, double ya, double za,
            TextureAtlasSprite sprite, CallbackInfo ci) {
        // The double cast gets past the compiler, which sees this mixin class rather than
        // Particle; at runtime this is the firefly itself.
        FireflyParticleLightProvider.track((Particle) (Object) this);
    }
}
