// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.entity.BlockEntityType (dream_sakura host): the kind
// of a block entity, its id and the blocks that carry it.
package net.minecraft.world.level.block.entity;

import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<BlockEntity> f_58918_ = new BlockEntityType<>(new ResourceLocation("minecraft", "chest"), BlockEntity::new, Set.of(Blocks.f_50087_)); // CHEST
    private final ResourceLocation id;
    private final BlockEntitySupplier<? extends T> factory;
    private final Set<Block> validBlocks;

    public BlockEntityType(ResourceLocation id, BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
        this.id = id;
        this.factory = factory;
        this.validBlocks = validBlocks;
    }

    @Nullable public static ResourceLocation m_58954_(BlockEntityType<?> type) { return type.id; } // getKey

    @Nullable public T m_155264_(BlockPos pos, BlockState state) { return factory.create(this, pos, state); } // create
    public boolean m_155262_(BlockState state) { return validBlocks.contains(state.m_60734_()); } // isValid

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockEntityType<?> type, BlockPos pos, BlockState state);
    }
}
