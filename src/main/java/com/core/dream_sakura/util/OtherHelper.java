/*
 * Looks up one named Curios slot of a living entity and reports whether any stack in it is the
 * item with the given registry id.
 */
package com.core.dream_sakura.util;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public class OtherHelper {

    // 检查实体指定 Curios 栏位中是否有指定物品
    public static boolean hasCuriosItem(LivingEntity entity, String slot, String itemId) {
        // An entity without a curios inventory gives false, and so does a slot name the inventory
        // lacks.
        return CuriosApi.getCuriosInventory(entity).resolve().map(handler -> {
            ICurioStacksHandler stacksHandler = handler.getCurios().get(slot);
            if (stacksHandler == null) return false;
            for (int i = 0; i < stacksHandler.getStacks().getSlots(); i++) {
                ItemStack stack = stacksHandler.getStacks().getStackInSlot(i);
                // Empty stacks are skipped. Ids are compared as full strings, so itemId must
                // include its namespace, as in dream_sakura:dream_finale.
                ResourceLocation id = stack.m_41619_() ? null : ForgeRegistries.ITEMS.getKey(stack.m_41720_());
                if (id != null && id.toString().equals(itemId)) return true;
            }
            return false;
        }).orElse(false);
    }
}
