/*
 * Empty client-to-server request that makes the server refresh the sender's display name and
 * tab-list name. It is throttled per player by a 500 ms cooldown kept in a static map keyed by
 * UUID.
 */
package com.core.dream_sakura.network;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class TitleRefreshRequestPacket {
    // 防止滥用：记录每个玩家上次刷新时间
    private static final Map<UUID, Long> LAST_REFRESH = new ConcurrentHashMap<>();
    private static final long COOLDOWN_MS = 500; // 500ms 冷却

    public TitleRefreshRequestPacket() {}

    /**
     * Nothing is read because encode writes nothing.
     */
    public static TitleRefreshRequestPacket decode(FriendlyByteBuf buffer) {
        return new TitleRefreshRequestPacket();
    }

    public void encode(FriendlyByteBuf buffer) {
        // 空包，无需编码数据
    }

    public static void handle(TitleRefreshRequestPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null && player.m_20194_() != null) {
                long now = System.currentTimeMillis();
                Long last = LAST_REFRESH.get(player.m_20148_());

                // 简单的刷新冷却 (防止高频刷包)
                if (last != null && (now - last) < COOLDOWN_MS) {
                    // A refused request does not update the stored time, so only accepted
                    // refreshes restart the cooldown: after a refresh at 1000 ms, a request at
                    // 1300 is dropped and one at 1500 is accepted, since 500 is not below 500.
                    return;
                }
                LAST_REFRESH.put(player.m_20148_(), now);

                // Force refresh display name from server side
                player.refreshDisplayName();
                player.refreshTabListName();
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
