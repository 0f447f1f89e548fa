// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.Blocks (dream_sakura host): a few vanilla blocks,
// registered into ForgeRegistries.BLOCKS when this class loads.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    public static final Block f_50016_ = register("air", new Block()); // AIR
    public static final Block f_50069_ = register("stone", new Block()); // STONE
    public static final Block f_50493_ = register("dirt", new Block()); // DIRT
    public static final Block f_50705_ = register("oak_planks", new Block()); // OAK_PLANKS
    public static final Block f_50087_ = register("chest", new Block(new BlockEntityType<>(new ResourceLocation("minecraft", "chest")))); // CHEST

    private static Block register(String path, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", path), block);
        return block;
    }
}
