package com.core.dream_sakura.events;

import com.core.dream_sakura.api.font.DreamSakuraFonts;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 物品 Tooltip 字体效果事件处理器
 * 为指定物品的指定行添加 Style 字体效果
 *
 * <h3>工作原理：</h3>
 * <ol>
 *   <li>玩家悬停物品时，ItemTooltipEvent 触发</li>
 *   <li>读取该物品对应的所有行 Style（由 {@link com.core.dream_sakura.api.font.DreamSakuraFonts} 注册）</li>
 *   <li>对每一行将 Style 应用到原始 Component 上</li>
 * </ol>
 *
 * @see com.core.dream_sakura.api.font.DreamSakuraFonts
 */
@Mod.EventBusSubscriber(modid = "dream_sakura", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class FontEffectTooltipHandler {

    private FontEffectTooltipHandler() {}

    /**
     * 处理物品 Tooltip 的字体效果
     *
     * @param event 物品 Tooltip 事件
     */
    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        // Empty stacks and items with no registry key get no effects.
        if (stack.m_41619_()) return;

        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (key == null) return;

        String itemId = key.toString();

        // 快速检查，避免不必要的循环
        if (!DreamSakuraFonts.hasItemTooltipEffects(itemId)) return;

        List<Component> lines = event.getToolTip();
        // Styles are matched by line position. A registered index past the end of this tooltip is
        // never applied, and lines with no style are left as they are.
        for (int i = 0; i < lines.size(); i++) {
            Style effect = DreamSakuraFonts.getItemTooltipEffect(itemId, i);
            if (effect == null) continue;

            // 将 Style 应用到原始 Component（保留原有文本内容和子组件）
            lines.set(i, lines.get(i).m_6881_().m_130948_(effect));
        }
    }
}
