/*
 * Declares the deferred register for recipe serializers under the dream_sakura mod id; this class
 * adds no serializer to it.
 */
package com.core.dream_sakura.recipes;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class RegistryRecipe {
    // 配方序列化器注册表（暂无配方）
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "dream_sakura");
}
