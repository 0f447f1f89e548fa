// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.Items (dream_sakura host): a few vanilla items and the
// foreign item ciorast_miku_supreme:tlipoca (another mod's weapon the mod looks for by id), registered into
// ForgeRegistries.ITEMS when this class loads.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item STONE = block("stone", Blocks.f_50069_);
    public static final Item DIRT = block("dirt", Blocks.f_50493_);
    public static final Item OAK_PLANKS = block("oak_planks", Blocks.f_50705_);
    public static final Item CHEST = block("chest", Blocks.f_50087_);
    public static final Item APPLE = register("apple", new Item(new Item.Properties()));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item DIAMOND_SWORD = register("diamond_sword", new Item(new Item.Properties().m_41487_(1)));
    public static final Item ZOMBIE_SPAWN_EGG = register("zombie_spawn_egg", new SpawnEggItem(EntityType.ZOMBIE, 44975, 7969893, new Item.Properties()));
    public static final Item WOLF_SPAWN_EGG = register("wolf_spawn_egg", new SpawnEggItem(EntityType.WOLF, 14144467, 13545366, new Item.Properties()));
    /** Another mod's item (ciorast_miku_supreme:tlipoca): the host carries it as a plain unstackable item. */
    public static final Item TLIPOCA = register(new ResourceLocation("ciorast_miku_supreme", "tlipoca"), new Item(new Item.Properties().m_41487_(1)));

    private static Item block(String path, Block block) { return register(path, new BlockItem(block, new Item.Properties())); }

    private static Item register(String path, Item item) { return register(new ResourceLocation("minecraft", path), item); }

    private static Item register(ResourceLocation id, Item item) {
        ForgeRegistries.ITEMS.register(id, item);
        return item;
    }
}
