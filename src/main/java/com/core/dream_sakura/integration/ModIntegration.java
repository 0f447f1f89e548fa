/*
 * Logs at info level, once for each of two optional mod ids, whether that mod is loaded; nothing
 * else is stored or changed.
 */
package com.core.dream_sakura.integration;

import com.core.dream_sakura.dream_sakura;

import net.minecraftforge.fml.ModList;

/**
 * 可选模组集成：记录本模组按 id 引用的可选模组是否已加载
 */
public class ModIntegration {

    public static void init() {
        for (String modId : new String[]{"fantasy_ending", "goety_revelation"}) {
            dream_sakura.LOGGER.info("Optional mod {} loaded: {}", modId, ModList.get().isLoaded(modId));
        }
    }
}
