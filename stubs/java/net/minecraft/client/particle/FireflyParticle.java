// Stand-in for Minecraft 26.2's FireflyParticle, made by its provider as the game makes it.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public class FireflyParticle extends Particle {
    private final TextureAtlasSprite sprite;

    private FireflyParticle(ClientLevel level, double x, double y, double z, double xa, double ya, double za, TextureAtlasSprite sprite) {
        super(level, x, y, z);
        this.sprite = sprite;
    }

    public static class FireflyProvider {
        private final TextureAtlasSprite sprite = new TextureAtlasSprite();

        public Particle createParticle(ClientLevel level, double x, double y, double z, double xa, double ya, double za) {
            return new FireflyParticle(level, x, y, z, xa, ya, za, sprite);
        }
    }
}
