/*
 * Reports each explosion the client tracks to ExplosionFlashProvider, passing only its centre
 * coordinates and radius; the block count and particle list are ignored.
 */
package com.rensato.mixin.client;

import com.rensato.client.light.ExplosionFlashProvider;

import net.minecraft.client.multiplayer.ClientExplosionTracker;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientExplosionTracker.class)
public abstract class ClientExplosionTrackerMixin {

    /**
     * Injecting at HEAD registers the flash before the tracker's own handling runs, without
     * cancelling it.
     */
    @Inject(method = "track", at = @At("HEAD"))
    private void rensato$onExplosion(Vec3 center, float radius, int blockCount,
                                       WeightedList<?> blockParticles, CallbackInfo ci) {
        ExplosionFlashProvider.register(center.x(), center.y(), center.z(), radius);
    }
}
