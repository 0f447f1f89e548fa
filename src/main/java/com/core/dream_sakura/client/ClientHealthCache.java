/*
 * Holds the local player's synced value on the client. updateHealthData writes it, the two getters
 * read it, and the logout handler clears it so a value from one server never carries into the next
 * session.
 */
package com.core.dream_sakura.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 服务端同步的本地玩家萨赫贝尔值（HealthSyncPacket）。
 */
@Mod.EventBusSubscriber(modid = "dream_sakura", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientHealthCache {
    /**
     * Both fields are volatile so that a write made on one thread is seen by readers on another.
     */
    private static volatile float currentHealth;
    private static volatile boolean registered;

    // 客户端不读取最大值，故不保存
    public static void updateHealthData(float current, float max, boolean isRegistered) {
        currentHealth = current;
        registered = isRegistered;
    }

    public static float getCurrentHealth() {
        // While the registered flag is false the stored value is ignored and 0 is reported, which
        // is what callers see after logout.
        return registered ? currentHealth : 0.0F;
    }

    public static boolean isRegistered() {
        return registered;
    }

    @SubscribeEvent
    public static void onClientLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        updateHealthData(0.0F, 0.0F, false);
    }

    private ClientHealthCache() {}
}
