// Stand-in for Sodium's TerrainRenderPass: a named terrain pass.
package net.caffeinemc.mods.sodium.client.render.chunk.terrain;

public record TerrainRenderPass(String name) {}
