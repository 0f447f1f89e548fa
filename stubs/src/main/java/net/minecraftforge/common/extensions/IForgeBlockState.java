// Stand-in for Forge 47's net.minecraftforge.common.extensions.IForgeBlockState (dream_sakura host): BlockState
// implements it; the pick-block stack is the block's own item.
package net.minecraftforge.common.extensions;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;

public interface IForgeBlockState {
    default ItemStack getCloneItemStack(HitResult target, BlockGetter level, BlockPos pos, Player player) {
        return new ItemStack(((BlockState) this).m_60734_());
    }
}
