// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.crafting.RecipeSerializer (dream_sakura host): only the
// type, for ForgeRegistries.RECIPE_SERIALIZERS (the host reads no recipes).
package net.minecraft.world.item.crafting;

public interface RecipeSerializer<T> {}
