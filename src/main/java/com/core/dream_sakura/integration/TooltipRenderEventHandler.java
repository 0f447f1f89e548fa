/*
 * Maps item ids to a colour palette and a cycle length. On each tooltip colour event for a listed
 * item, it sets the border start and end to palette colours half a cycle apart, moving with
 * elapsed milliseconds.
 */
package com.core.dream_sakura.integration;

import com.core.dream_sakura.client.render.font.DSColorUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.Util;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 物品提示框渐变：注册的物品提示框边框按调色板随时间流动
 * 由 ModTooltipIntegration 注册到 Forge 事件总线
 */
public class TooltipRenderEventHandler {

    private record Gradient(int[] colors, float cycleSeconds) {}

    private static final Map<String, Gradient> GRADIENTS = new ConcurrentHashMap<>();

    // 后两个参数当前未使用：Color 事件只能设置颜色
    public static void registerGradientTooltip(String itemId, List<Integer> colors, float cycleSeconds, float unused1, float unused2) {
        // Registering an id again replaces its gradient, and the colour list becomes an int array.
        GRADIENTS.put(itemId, new Gradient(colors.stream().mapToInt(Integer::intValue).toArray(), cycleSeconds));
    }

    @SubscribeEvent
    public static void onTooltipColor(RenderTooltipEvent.Color event) {
        if (event.getItemStack().m_41619_()) return;
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(event.getItemStack().m_41720_());
        // Lookup uses the full registry id as a string, so registrations must give the
        // namespace:path form.
        Gradient gradient = key == null ? null : GRADIENTS.get(key.toString());
        if (gradient == null) return;

        // Periods below 1 ms, including zero or negative cycles, become 1 ms, so the modulo never
        // divides by zero. For example, 2.5 s gives 2500 ms.
        long period = Math.max(1L, (long) (gradient.cycleSeconds() * 1000));
        // t runs from 0 up to just under 1. At 3750 ms in a 2500 ms cycle, the remainder is 1250,
        // so t = 0.5.
        float t = (float) (Util.m_137550_() % period) / period;
        event.setBorderStart(DSColorUtils.lerpPaletteColor(t, gradient.colors()));
        // The end colour is half a cycle ahead and wraps: t = 0.7 gives 0.2.
        event.setBorderEnd(DSColorUtils.lerpPaletteColor((t + 0.5F) % 1.0F, gradient.colors()));
    }
}
