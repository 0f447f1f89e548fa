/*
 * Server-to-client message that turns a named effect on or off for an entity, with a duration.
 * Fields are written as UUID, string, boolean and int and read back in the same order. handle
 * queues a ClientEffectCache update and performs it only when the reception side is the client.
 * The getters expose the decoded fields.
 */
package com.core.dream_sakura.network;

import com.core.dream_sakura.client.ClientEffectCache;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * 服务端到客户端的数据包：同步实体效果状态
 * 用于将效果状态从服务端实体同步到客户端
 */
public class EntityEffectSyncPacket {
    private final UUID entityId;
    private final String effectType;
    private final boolean enabled;
    /**
     * Passed through unchanged to ClientEffectCache.updateEffect.
     */
    private final int duration; // 效果持续时间

    public EntityEffectSyncPacket(UUID entityId, String effectType, boolean enabled, int duration) {
        this.entityId = entityId;
        this.effectType = effectType;
        this.enabled = enabled;
        this.duration = duration;
    }

    // ===== 编解码 =====

    public static void encode(EntityEffectSyncPacket packet, FriendlyByteBuf buffer) {
        // Field order here is the wire format; decode reads it in the same sequence.
        buffer.m_130077_(packet.entityId);
        buffer.m_130070_(packet.effectType);
        buffer.writeBoolean(packet.enabled);
        buffer.writeInt(packet.duration);
    }

    public static EntityEffectSyncPacket decode(FriendlyByteBuf buffer) {
        // Constructor arguments are evaluated left to right, matching the write order in encode.
        return new EntityEffectSyncPacket(
            buffer.m_130259_(),
            buffer.m_130277_(),
            buffer.readBoolean(),
            buffer.readInt()
        );
    }

    // ===== 处理 =====

    public static void handle(EntityEffectSyncPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // 在客户端执行同步效果缓存操作
            // 仅在接收方为客户端时处理
            if (ctx.get().getDirection().getReceptionSide().isClient()) {
                ClientEffectCache.updateEffect(
                    packet.entityId,
                    packet.effectType,
                    packet.enabled,
                    packet.duration
                );
            }
        });
        // Set outside the queued task, so the packet counts as handled even when the side check
        // skips the update.
        ctx.get().setPacketHandled(true);
    }

    // ===== Getters =====

    public UUID getEntityId() {
        return entityId;
    }

    public String getEffectType() {
        return effectType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getDuration() {
        return duration;
    }
}
