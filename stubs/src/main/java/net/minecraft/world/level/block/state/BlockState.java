// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.BlockState (dream_sakura host): a block's
// state (the host's blocks have one state each); Forge's IForgeBlockState adds getCloneItemStack.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.extensions.IForgeBlockState;

public class BlockState implements IForgeBlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    public Block m_60734_() { return block; } // getBlock

    @Override public String toString() { return block.toString(); }
}
