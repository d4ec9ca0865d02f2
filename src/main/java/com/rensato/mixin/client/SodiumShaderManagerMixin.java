/*
 * Passes the source that ShaderManager.getShader returns for Sodium's opaque block-layer vertex
 * shader through SodiumDynamicLights.patchTerrainShader; every other shader and stage comes back
 * untouched.
 */
package com.rensato.mixin.client;

import com.rensato.client.sodium.SodiumDynamicLights;
import com.mojang.blaze3d.shaders.ShaderType;

import net.minecraft.client.renderer.ShaderManager;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ShaderManager.class)
public abstract class SodiumShaderManagerMixin {

    private static final Identifier SODIUM_TERRAIN = Identifier.fromNamespaceAndPath("sodium", "blocks/block_layer_opaque");

    /**
     * cancellable = true is needed because Mixin only lets setReturnValue change the result when
     * the injection is cancellable.
     */
    @Inject(method = "getShader", at = @At("RETURN"), cancellable = true)
    private void rensato$patchSodiumTerrain(Identifier id, ShaderType type, CallbackInfoReturnable<String> cir) {
        String source = cir.getReturnValue();
        // A missing source stays null and is never patched; the fragment stage of the same id also
        // passes through, since only ShaderType.VERTEX matches.
        if (source != null && type == ShaderType.VERTEX && id.equals(SODIUM_TERRAIN)) {
            cir.setReturnValue(SodiumDynamicLights.patchTerrainShader(source));
        }
    }
}
