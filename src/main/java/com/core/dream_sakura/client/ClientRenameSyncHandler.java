/*
 * Asks the server to refresh titles once, 40 client ticks after a clone event whose new player's
 * level passes m_5776_(). The clone handler arms a shared countdown, and the tick handler counts
 * it down in the END phase. TitleRefreshRequestPacket is sent on the tick the countdown reaches
 * zero.
 */
package com.core.dream_sakura.client;

import com.core.dream_sakura.network.PacketHandler;
import com.core.dream_sakura.network.TitleRefreshRequestPacket;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dream_sakura", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientRenameSyncHandler {
    /**
     * Zero means idle. A second clone event before the countdown ends restarts it at 40 rather
     * than queuing another request.
     */
    private static int delayTicks = 0;

    @SubscribeEvent
    public static void onPlayerRespawn(ClientPlayerNetworkEvent.Clone event) {
        if (event.getNewPlayer().m_9236_().m_5776_()) {
            // Wait 40 ticks (~2 seconds) before requesting a title refresh from the server
            delayTicks = 40;
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        if (delayTicks > 0) {
            delayTicks--;
            if (delayTicks == 0) {
                Minecraft mc = Minecraft.m_91087_();
                // If mc.f_91074_ or mc.m_91403_() is null at that moment, the request is dropped,
                // because the counter is already zero and is not rearmed.
                if (mc.f_91074_ != null && mc.m_91403_() != null) {
                    PacketHandler.INSTANCE.sendToServer(new TitleRefreshRequestPacket());
                }
            }
        }
    }
}
