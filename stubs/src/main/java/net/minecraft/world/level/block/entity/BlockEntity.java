// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.entity.BlockEntity (dream_sakura host): the data of a
// block; the stand-in keeps whatever was loaded into it (m_142466_) and saves it back.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos f_58858_; // worldPosition
    private BlockState blockState;
    private CompoundTag data = new CompoundTag();

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.blockState = state;
    }

    public BlockEntityType<?> m_58903_() { return type; } // getType
    public BlockPos m_58899_() { return f_58858_; } // getBlockPos
    public BlockState m_58900_() { return blockState; } // getBlockState

    public void m_142466_(CompoundTag tag) { // load
        data = tag.m_6426_();
        for (String key : new String[]{"id", "x", "y", "z"}) data.m_128473_(key);
    }
    protected void m_183515_(CompoundTag tag) { tag.m_128391_(data); } // saveAdditional

    public CompoundTag m_187482_() { // saveWithoutMetadata
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }
    public CompoundTag m_187480_() { // saveWithFullMetadata: data plus id, x, y, z
        CompoundTag tag = m_187482_();
        ResourceLocation id = BlockEntityType.m_58954_(type);
        if (id != null) tag.m_128359_("id", id.toString());
        tag.m_128405_("x", f_58858_.m_123341_());
        tag.m_128405_("y", f_58858_.m_123342_());
        tag.m_128405_("z", f_58858_.m_123343_());
        return tag;
    }
}
