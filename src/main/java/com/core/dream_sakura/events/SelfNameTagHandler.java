/*
 * Client-only handlers that decide when player name tags are drawn and what text they show. On
 * every client tick end, if mc.f_91074_ wears the item in a Curios slot, refreshDisplayName is
 * called at most once per 100 ms. The static lastForceRefreshTime holds the time of the last call.
 * When a tag renders, the handler compares m_5446_ with m_7755_ as plain text to detect a custom
 * name. For the LocalPlayer it allows the tag if the item is worn, the player is in
 * SpecialTitleRegistry, or a custom name exists. For other players it allows the tag only with a
 * custom name. Either way the content is set to m_5446_.
 */
package com.core.dream_sakura.events;

import com.core.dream_sakura.config.SpecialTitleRegistry;
import com.core.dream_sakura.items.RegistryItem;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/**
 * 客户端名字标签渲染处理器.
 *
 * <p><b>功能说明：</b>
 * <ul>
 *   <li>原版 MC 默认不渲染本地玩家的名字标签</li>
 *   <li>此 Handler 在本地玩家佩戴梦核、为特殊玩家或有自定义名字时恢复其名字标签渲染</li>
 *   <li>其他玩家有自定义名字时，名字标签显示该自定义名字</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "dream_sakura", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class SelfNameTagHandler {

    private SelfNameTagHandler() {}

    // 上次强制刷新名字的时间（毫秒）
    private static long lastForceRefreshTime = 0;

    /**
     * 在客户端 Tick 末尾强制刷新佩戴梦核的本地玩家的名字.
     */
    @SubscribeEvent
    public static void onClientTick(net.minecraftforge.event.TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so this runs once per client tick.
        if (event.phase != net.minecraftforge.event.TickEvent.Phase.END) return;
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
        if (mc.f_91074_ != null && hasDreamFinale(mc.f_91074_)) {
            // 每 100 毫秒最多刷新一次，不要每 Tick 刷
            long now = System.currentTimeMillis();
            // Strictly greater than 100: after a refresh at 1000 ms, the next one can happen at
            // 1101 ms at the earliest.
            if (now - lastForceRefreshTime > 100) {
                lastForceRefreshTime = now;
                mc.f_91074_.refreshDisplayName();
            }
        }
    }

    /**
     * 渲染玩家名字标签时，按条件允许渲染并使用显示名字.
     */
    @SubscribeEvent
    public static void onRenderNameTag(RenderNameTagEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;

        // 检查是否有自定义的名字（梦核名字或换皮名字）
        Component displayName = player.m_5446_();
        // getString drops styling, so a name that differs only in colour or formatting does not
        // count as custom.
        boolean hasCustomName = !displayName.getString().equals(player.m_7755_().getString());

        // 如果是本地玩家
        if (player instanceof LocalPlayer) {
            // 检查是否佩戴了梦核
            boolean hasDreamFinale = hasDreamFinale(player);

            // 检查是否为特殊玩家
            boolean isSpecialPlayer = SpecialTitleRegistry.isSpecialPlayer(player.m_20148_());

            // 如果佩戴了梦核或为特殊玩家或有自定义名字，允许渲染
            if (hasDreamFinale || isSpecialPlayer || hasCustomName) {
                // ALLOW is set only in the listed cases. In every other case the event's result
                // and content stay untouched.
                event.setResult(net.minecraftforge.eventbus.api.Event.Result.ALLOW);
                // 强制使用 m_5446_()
                event.setContent(displayName);
            }
            // 否则使用默认行为（不渲染）
        } else if (hasCustomName) {
            // 对其他玩家也允许显示自定义名字（如梦核名字、换皮名字）
            event.setResult(net.minecraftforge.eventbus.api.Event.Result.ALLOW);
            // 强制使用 m_5446_()
            event.setContent(displayName);
        }
    }

    /**
     * 检查玩家是否佩戴了梦核.
     */
    private static boolean hasDreamFinale(Player player) {
        // An AtomicBoolean is used because the lambdas below cannot assign to a plain local
        // variable.
        AtomicBoolean hasDreamFinale = new AtomicBoolean(false);

        // If resolve yields no Curios inventory, the flag stays false.
        CuriosApi.getCuriosInventory(player).resolve().ifPresent(handler -> {
            Map<String, ICurioStacksHandler> curios = handler.getCurios();

            curios.forEach((slotIdentifier, stacksHandler) -> {
                for (int i = 0; i < stacksHandler.getStacks().getSlots(); i++) {
                    ItemStack stack = stacksHandler.getStacks().getStackInSlot(i);
                    if (stack.m_41720_() == RegistryItem.DREAM_FINALE.get()) {
                        hasDreamFinale.set(true);
                        // This return leaves only the current slot type's lambda. forEach keeps
                        // scanning the other slot types, but the flag stays true.
                        return;
                    }
                }
            });
        });

        return hasDreamFinale.get();
    }
}
