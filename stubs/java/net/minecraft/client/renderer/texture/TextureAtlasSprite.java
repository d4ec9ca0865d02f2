// Stand-in for Minecraft 26.2's TextureAtlasSprite.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {}
