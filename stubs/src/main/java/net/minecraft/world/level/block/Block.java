// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.Block (dream_sakura host): a block kind with one
// state; its id is its key in ForgeRegistries.BLOCKS.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class Block implements ItemLike {
    private final BlockState defaultState = new BlockState(this);

    public BlockState m_49966_() { return defaultState; } // defaultBlockState

    @Override public Item m_5456_() { return Item.m_41439_(this); } // asItem

    public String m_7705_() { // getDescriptionId: block.<namespace>.<path>
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        return id == null ? "block.unregistered" : "block." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    @Override public String toString() { return "Block{" + ForgeRegistries.BLOCKS.getKey(this) + "}"; }
}
