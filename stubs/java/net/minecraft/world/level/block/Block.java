// Stand-in for Minecraft 26.2's Block: a block with the light its default state emits.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final BlockState defaultState;

    public Block(int lightEmission) {
        this.defaultState = new BlockState(lightEmission);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }
}
