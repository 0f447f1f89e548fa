/*
 * Server-to-client message carrying one entity's sakura health, registered flag and halo flag,
 * keyed by UUID. encode and decode share one fixed field order, and handle stores the four values
 * in ClientEntityDreamHealthCache on the client main thread. ConfigUpdatePacket sends it to
 * tracking clients when a player's halo setting changes.
 */
package com.core.dream_sakura.network;

import com.core.dream_sakura.client.ClientEntityDreamHealthCache;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * 实体萨赫贝尔值同步数据包 (Server -> Client)
 * 将实体的萨赫贝尔值、注册状态和光环状态同步到客户端
 */
public class EntityDreamHealthSyncPacket {
    private final UUID entityId;
    private final float dreamHealth;
    private final boolean registered;
    private final boolean haloEnabled;

    public EntityDreamHealthSyncPacket(UUID entityId, float dreamHealth, boolean registered, boolean haloEnabled) {
        this.entityId = entityId;
        this.dreamHealth = dreamHealth;
        this.registered = registered;
        this.haloEnabled = haloEnabled;
    }

    /**
     * 编码数据包到缓冲区
     */
    public static void encode(EntityDreamHealthSyncPacket packet, FriendlyByteBuf buffer) {
        // Layout is UUID, float, then two booleans; decode has to read them in exactly this order.
        buffer.m_130077_(packet.entityId);
        buffer.writeFloat(packet.dreamHealth);
        buffer.writeBoolean(packet.registered);
        buffer.writeBoolean(packet.haloEnabled);
    }

    /**
     * 从缓冲区解码数据包
     */
    public static EntityDreamHealthSyncPacket decode(FriendlyByteBuf buffer) {
        // Java evaluates constructor arguments left to right, so the reads happen in the order
        // encode wrote them.
        return new EntityDreamHealthSyncPacket(
                buffer.m_130259_(),
                buffer.readFloat(),
                buffer.readBoolean(),
                buffer.readBoolean()
        );
    }

    /**
     * 在客户端处理数据包
     */
    public static void handle(EntityDreamHealthSyncPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // Queued so the cache changes on the client main thread rather than the network thread.
        ctx.get().enqueueWork(() -> {
            // 在客户端缓存中存储实体的萨赫贝尔值
            ClientEntityDreamHealthCache.update(
                    packet.entityId,
                    packet.dreamHealth,
                    packet.registered,
                    packet.haloEnabled
            );
        });
        // Marked handled at once; the cache update runs later from the queue.
        ctx.get().setPacketHandled(true);
    }
}
