/*
 * Registers one plain Item, with no behaviour of its own, under the dream_sakura namespace.
 * DREAM_FINALE.get() is usable only after ITEMS has been registered and the registry has filled.
 */
package com.core.dream_sakura.items;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class RegistryItem {
    // 物品注册表
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "dream_sakura");

    // 梦终（Curios 光环栏饰品）
    public static final RegistryObject<Item> DREAM_FINALE = ITEMS.register("dream_finale",
            () -> new Item(new Item.Properties().m_41487_(1)));
}
