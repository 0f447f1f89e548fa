// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.Item (dream_sakura host): an item kind; its id is its key
// in ForgeRegistries.ITEMS.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    public static final Map<Block, Item> f_41373_ = new HashMap<>(); // BY_BLOCK
    private final int maxStackSize;

    public Item(Item.Properties properties) { this.maxStackSize = properties.maxStackSize; }

    public static Item m_41439_(Block block) { return f_41373_.getOrDefault(block, Items.AIR); } // byBlock

    @Override public Item m_5456_() { return this; }
    public int m_41459_() { return maxStackSize; } // getMaxStackSize

    public String m_5524_() { // getDescriptionId: item.<namespace>.<path>
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        // Unregistered gives item.unregistered here; vanilla's Util.makeDescriptionId gives
        // item.unregistered_sadface.
        return id == null ? "item.unregistered" : "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }
    public String m_5671_(ItemStack stack) { return m_5524_(); } // getDescriptionId(ItemStack)
    public Component m_7626_(ItemStack stack) { return Component.m_237115_(m_5671_(stack)); } // getName

    @Override public String toString() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        // Vanilla's Item.toString returns only the id's path, not the full id.
        return id == null ? getClass().getSimpleName() + "@unregistered" : id.toString();
    }

    public static class Properties {
        int maxStackSize = 64;

        public Properties m_41487_(int max) { this.maxStackSize = max; return this; } // stacksTo
    }
}
