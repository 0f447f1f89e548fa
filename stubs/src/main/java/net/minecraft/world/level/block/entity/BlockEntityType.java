// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.entity.BlockEntityType (dream_sakura host): the kind
// of a block entity and its id.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;

public class BlockEntityType<T extends BlockEntity> {
    private final ResourceLocation id;

    public BlockEntityType(ResourceLocation id) { this.id = id; }

    @Nullable public static ResourceLocation m_58954_(BlockEntityType<?> type) { return type.id; } // getKey
}
