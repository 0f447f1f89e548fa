/*
 * Server-to-client message with a current health, a maximum health and a registered flag. The wire
 * format is two floats and a boolean in fixed order, and handle passes them to ClientHealthCache
 * on the client main thread. It carries no entity id, so the cache update can't name a particular
 * entity.
 */
package com.core.dream_sakura.network;

import com.core.dream_sakura.client.ClientHealthCache;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * 服務端到客戶端的數据包：同步血量数据
 * 用于向客戶端同步当前血量、最大血量和注册状态
 */
public class HealthSyncPacket {
    private final float currentHealth;
    private final float maxHealth;
    private final boolean isRegistered;

    public HealthSyncPacket(float currentHealth, float maxHealth, boolean isRegistered) {
        this.currentHealth = currentHealth;
        this.maxHealth = maxHealth;
        this.isRegistered = isRegistered;
    }

    /**
     * 将数据包编码到Buffer
     */
    public static void encode(HealthSyncPacket packet, FriendlyByteBuf buffer) {
        // Current health first, then maximum, then the flag; decode depends on this order.
        buffer.writeFloat(packet.currentHealth);
        buffer.writeFloat(packet.maxHealth);
        buffer.writeBoolean(packet.isRegistered);
    }

    /**
     * 从Buffer解码数据包
     */
    public static HealthSyncPacket decode(FriendlyByteBuf buffer) {
        // Reading into locals first keeps the read order explicit and independent of argument
        // layout.
        float currentHealth = buffer.readFloat();
        float maxHealth = buffer.readFloat();
        boolean isRegistered = buffer.readBoolean();
        return new HealthSyncPacket(currentHealth, maxHealth, isRegistered);
    }

    /**
     * 在客戶端處理數据包
     */
    public static void handle(HealthSyncPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // Queued so the cache changes on the client main thread.
        ctx.get().enqueueWork(() -> {
            // 在客戶端執行更新緩存操作
            ClientHealthCache.updateHealthData(packet.currentHealth, packet.maxHealth, packet.isRegistered);
        });
        // Marked handled straight away, before the queued update has run.
        ctx.get().setPacketHandled(true);
    }
}
