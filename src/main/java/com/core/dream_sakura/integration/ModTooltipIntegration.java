/*
 * Registers TooltipRenderEventHandler's static handlers on the Forge event bus whenever register
 * is called.
 */
package com.core.dream_sakura.integration;

import net.minecraftforge.common.MinecraftForge;

/**
 * 提示框集成：把提示框渐变处理器注册到 Forge 事件总线
 */
public class ModTooltipIntegration {

    public static void register() {
        MinecraftForge.EVENT_BUS.register(TooltipRenderEventHandler.class);
    }
}
