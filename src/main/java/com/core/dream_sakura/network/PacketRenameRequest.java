/*
 * Client-to-server request that stores a custom nickname for the sender, refreshes the sender's
 * display name and then runs DreamFinaleEventHandler.syncToClientOnJoin for that player.
 */
package com.core.dream_sakura.network;

import com.core.dream_sakura.config.PlayerDataStore;
import com.core.dream_sakura.events.DreamFinaleEventHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class PacketRenameRequest {
    private final String customName;

    /**
     * A null name becomes the empty string, so encode never writes null.
     */
    public PacketRenameRequest(String name) {
        this.customName = name != null ? name : "";
    }

    public static void encode(PacketRenameRequest msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.customName); // 编码为字符串
    }

    public static PacketRenameRequest decode(FriendlyByteBuf buf) {
        // 从缓冲区读取字符串并创建对象
        return new PacketRenameRequest(buf.m_130277_());
    }

    public static void handle(PacketRenameRequest msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Ignored when the sender is missing or has no server; the save comes first so the
            // refresh and sync run after the stored nickname has changed.
            if (player != null && player.m_20194_() != null) {
                // 1. 保存数据
                PlayerDataStore.setNickname(player, msg.customName);

                // 2. 刷新玩家自己的实体名称
                player.refreshDisplayName();

                // 3. 触发同步
                DreamFinaleEventHandler.syncToClientOnJoin(player);

            }
        });
        ctx.get().setPacketHandled(true);
    }

    public String getCustomName() {
        return customName;
    }
}
