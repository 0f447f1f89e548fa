// Stand-in for Minecraft 1.20.1's net.minecraft.world.phys.BlockHitResult (dream_sakura host): what a pick-block
// passes along (the host's blocks choose their stack without looking at it).
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    public BlockHitResult(Vec3 location, Direction direction, BlockPos pos, boolean inside) { super(location); }
}
