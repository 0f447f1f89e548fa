/*
 * Server-to-client sync of one player's skin (huanpi name, texture value, signature, slim flag)
 * plus nickname and title. When the UUID is the local player's, the client updates its persistent
 * nickname and title data and applies the skin through ClientHuanpiLogic. Any other UUID is looked
 * up in the client world and only its skin is applied.
 */
package com.core.dream_sakura.network;

import com.core.dream_sakura.commands.huanpi.ClientHuanpiLogic;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

public class PacketSyncHuanpi {
    private final String playerUUID;        // 玩家UUID
    private final String name, skinValue, skinSig;
    private final String customNickname, customTitle, customTitleColor;
    private final boolean isSlimModel;

    /**
     * Null strings become empty, except the title colour which defaults to white, so encode can
     * write every field.
     */
    public PacketSyncHuanpi(String playerUUID, String name, String value, String sig, String customNickname, String customTitle, String customTitleColor, boolean isSlim) {
        this.playerUUID = playerUUID != null ? playerUUID : "";
        this.name = name != null ? name : "";
        this.skinValue = value != null ? value : "";
        this.skinSig = sig != null ? sig : "";
        this.customNickname = customNickname != null ? customNickname : "";
        this.customTitle = customTitle != null ? customTitle : "";
        this.customTitleColor = customTitleColor != null ? customTitleColor : "white";
        this.isSlimModel = isSlim;
    }

    /**
     * Seven strings then the boolean; decode reads them in this same order, which is also the
     * constructor's argument order.
     */
    public static void encode(PacketSyncHuanpi msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.playerUUID);
        buf.m_130070_(msg.name);
        buf.m_130070_(msg.skinValue);
        buf.m_130070_(msg.skinSig);
        buf.m_130070_(msg.customNickname);
        buf.m_130070_(msg.customTitle);
        buf.m_130070_(msg.customTitleColor);
        buf.writeBoolean(msg.isSlimModel);
    }

    public static PacketSyncHuanpi decode(FriendlyByteBuf buf) {
        return new PacketSyncHuanpi(
            buf.m_130277_(),
            buf.m_130277_(),
            buf.m_130277_(),
            buf.m_130277_(),
            buf.m_130277_(),
            buf.m_130277_(),
            buf.m_130277_(),
            buf.readBoolean()
        );
    }

    public static void handle(PacketSyncHuanpi msg, Supplier<NetworkEvent.Context> ctx) {
        // Printed on the network thread before the work is queued, so it appears even when the
        // client has no player or world yet.
        System.out.println("!!! [PacketSyncHuanpi] 收到换皮同步包: playerUUID=" + msg.playerUUID + ", name=" + msg.name);

        ctx.get().enqueueWork(() -> {
            Minecraft mc = Minecraft.m_91087_();
            // Packets arriving before a local player and world exist are dropped, not retried.
            if (mc.f_91074_ == null || mc.f_91073_ == null) return;

            // 检查是否是自己
            boolean isSelf = msg.playerUUID.equals(mc.f_91074_.m_20148_().toString());

            // Compared with the local player's UUID.toString() form, so any other string format
            // counts as another player.
            if (isSelf) {
                // 更新自己的昵称与称号
                if (!msg.customNickname.isEmpty()) mc.f_91074_.getPersistentData().m_128359_("CustomNickname", msg.customNickname);
                else mc.f_91074_.getPersistentData().m_128473_("CustomNickname");

                // Unlike the nickname, an empty title leaves the stored title and colour untouched
                // instead of removing them.
                if (!msg.customTitle.isEmpty()) {
                    mc.f_91074_.getPersistentData().m_128359_("CustomTitle", msg.customTitle);
                    mc.f_91074_.getPersistentData().m_128359_("CustomTitleColor", msg.customTitleColor);
                }

                // 同步换皮名字
                ClientHuanpiLogic.applyHuanpi(msg.name, msg.skinValue, msg.skinSig, msg.isSlimModel);
                // 刷新显示名称，确保同步生效
                mc.f_91074_.refreshDisplayName();
            } else {
                // 查找其他玩家并更新他们的皮肤
                try {
                    // An empty or malformed UUID string throws here and is caught below, so a bad
                    // packet only logs an error.
                    UUID targetUUID = UUID.fromString(msg.playerUUID);
                    Player targetPlayer = mc.f_91073_.m_46003_(targetUUID);

                    // For other players only the skin is applied; the nickname and title fields
                    // are not used.
                    if (targetPlayer != null) {
                        System.out.println("!!! [Huanpi] 收到其他玩家换皮同步：" + targetPlayer.m_7755_().getString() + " -> " + msg.name);
                        // 调用客户端逻辑更新其他玩家的皮肤
                        ClientHuanpiLogic.applyHuanpiToOtherPlayer(targetPlayer, msg.name, msg.skinValue, msg.skinSig, msg.isSlimModel);
                    } else {
                        // A player not present in the client's world is not found, and the update
                        // is dropped.
                        System.out.println("!!! [Huanpi] 未找到目标玩家实体：" + msg.playerUUID);
                    }
                } catch (Exception e) {
                    System.err.println("!!! [Huanpi] 处理其他玩家换皮同步失败：" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * Getters expose every field except the player UUID.
     */
    public String getName() {
        return name;
    }

    public String getValue() {
        return skinValue;
    }

    public String getSig() {
        return skinSig;
    }

    public String getCustomNickname() {
        return customNickname;
    }

    public String getCustomTitle() {
        return customTitle;
    }

    public String getCustomTitleColor() {
        return customTitleColor;
    }

    public boolean isSlimModel() {
        return isSlimModel;
    }
}
