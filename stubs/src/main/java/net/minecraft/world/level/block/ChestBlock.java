// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.ChestBlock (dream_sakura host): a block with a chest
// block entity.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlock extends Block implements EntityBlock {
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return BlockEntityType.f_58918_.m_155264_(pos, state); }
}
