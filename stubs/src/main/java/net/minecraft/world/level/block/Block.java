// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.Block (dream_sakura host): a block kind with one
// state and maybe a block entity; its id is its key in ForgeRegistries.BLOCKS.
package net.minecraft.world.level.block;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class Block implements ItemLike {
    private final BlockState defaultState = new BlockState(this);
    @Nullable private final BlockEntityType<?> blockEntity; // what it carries (vanilla's EntityBlock), if anything

    public Block() { this(null); }
    public Block(@Nullable BlockEntityType<?> blockEntity) { this.blockEntity = blockEntity; }

    /** Host: a new block entity for this block placed at pos (EntityBlock.newBlockEntity), or null. */
    @Nullable public BlockEntity host$newBlockEntity(BlockPos pos) { return blockEntity == null ? null : new BlockEntity(blockEntity, pos); }

    public BlockState m_49966_() { return defaultState; } // defaultBlockState

    @Override public Item m_5456_() { return Item.m_41439_(this); } // asItem

    public String m_7705_() { // getDescriptionId: block.<namespace>.<path>
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        return id == null ? "block.unregistered" : "block." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    @Override public String toString() { return "Block{" + ForgeRegistries.BLOCKS.getKey(this) + "}"; }
}
