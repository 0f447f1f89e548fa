// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.entity.BlockEntity (dream_sakura host): the data of a
// block; the stand-in keeps whatever data it was given and saves it back.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos f_58858_; // worldPosition
    private final CompoundTag data;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, CompoundTag data) {
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.data = data;
    }

    public CompoundTag m_187480_() { // saveWithFullMetadata: data plus id, x, y, z
        CompoundTag tag = data.m_6426_();
        ResourceLocation id = BlockEntityType.m_58954_(type);
        if (id != null) tag.m_128359_("id", id.toString());
        tag.m_128405_("x", f_58858_.m_123341_());
        tag.m_128405_("y", f_58858_.m_123342_());
        tag.m_128405_("z", f_58858_.m_123343_());
        return tag;
    }
}
