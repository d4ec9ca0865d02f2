/*
 * Exposes the creeper's private swell counter so client code can read it directly.
 */
package com.rensato.mixin.client;

import net.minecraft.world.entity.monster.Creeper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Creeper.class)
public interface CreeperAccessor {

    @Accessor("swell")
    int rensato$getSwell();
}
