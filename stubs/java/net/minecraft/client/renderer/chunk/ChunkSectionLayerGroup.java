// Stand-in for Minecraft 26.2's ChunkSectionLayerGroup: the layers drawn in one pass.
package net.minecraft.client.renderer.chunk;

public enum ChunkSectionLayerGroup {
    OPAQUE(ChunkSectionLayer.SOLID, ChunkSectionLayer.CUTOUT), TRANSLUCENT(ChunkSectionLayer.TRANSLUCENT);

    private final ChunkSectionLayer[] layers;

    ChunkSectionLayerGroup(ChunkSectionLayer... layers) {
        this.layers = layers;
    }

    public ChunkSectionLayer[] layers() {
        return layers;
    }
}
