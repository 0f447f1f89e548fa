// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.entity.BlockEntity (dream_sakura host): the block
// entity of a block that carries one (the host's keep no data of their own).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos f_58858_; // worldPosition

    public BlockEntity(BlockEntityType<?> type, BlockPos pos) {
        this.type = type;
        this.f_58858_ = pos.m_7949_();
    }

    public CompoundTag m_187480_() { // saveWithFullMetadata: id, x, y, z
        CompoundTag tag = new CompoundTag();
        ResourceLocation id = BlockEntityType.m_58954_(type);
        if (id != null) tag.m_128359_("id", id.toString());
        tag.m_128405_("x", f_58858_.m_123341_());
        tag.m_128405_("y", f_58858_.m_123342_());
        tag.m_128405_("z", f_58858_.m_123343_());
        return tag;
    }
}
