/*
 * Server-to-client packet carrying an entity id with a title, title colour, huanpi name and
 * nickname. The client finds that entity in its world and, if it is a player, writes the values
 * into its persistent NBT and refreshes its display name.
 */
package com.core.dream_sakura.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

public class TitleSyncPacket {
    private final int entityId;
    private final String title;
    private final String color;
    private final String huanpiName;
    private final String customNickname; // 自定义昵称字段

    /**
     * Null strings become empty and a null colour becomes white, so encode never writes null.
     */
    public TitleSyncPacket(int entityId, String title, String color, String huanpiName, String customNickname) {
        this.entityId = entityId;
        this.title = title != null ? title : "";
        this.color = color != null ? color : "white";
        this.huanpiName = huanpiName != null ? huanpiName : "";
        this.customNickname = customNickname != null ? customNickname : "";
    }

    /**
     * Reads in encode's order: id, title, colour, huanpi name, nickname.
     */
    public static TitleSyncPacket decode(FriendlyByteBuf buffer) {
        return new TitleSyncPacket(buffer.readInt(), buffer.m_130277_(),
                                  buffer.m_130277_(), buffer.m_130277_(),
                                  buffer.m_130277_());
    }

    public static void handle(TitleSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            Level level = Minecraft.m_91087_().f_91073_;
            if (level == null) return;
            // Entities missing from this client's world, or that are not players, are ignored.
            Entity entity = level.m_6815_(msg.entityId);
            if (entity instanceof Player player) {
                // 将称号信息同步到客户端玩家实体的持久 NBT
                CompoundTag nbt = player.getPersistentData();
                // Title, colour and huanpi name are overwritten even when empty, while an empty
                // nickname removes its key.
                nbt.m_128359_("CustomTitle", msg.title);
                nbt.m_128359_("CustomTitleColor", msg.color);
                nbt.m_128359_("HuanpiName", msg.huanpiName);
                // 将自定义昵称写入 NBT
                if (!msg.customNickname.isEmpty()) {
                    nbt.m_128359_("CustomNickname", msg.customNickname);
                } else {
                    nbt.m_128473_("CustomNickname");
                }

                player.refreshDisplayName();

                // 如果是本地玩家，在已连接时再刷新一次显示名称
                if (player == Minecraft.m_91087_().f_91074_) {
                    // mc.player is the same object as player here; this second refresh runs only
                    // while a connection exists.
                    Minecraft mc = Minecraft.m_91087_();
                    if (mc.f_91074_ != null && mc.m_91403_() != null) {
                        mc.f_91074_.refreshDisplayName();
                    }
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.writeInt(entityId);
        buffer.m_130070_(title);
        buffer.m_130070_(color);
        buffer.m_130070_(huanpiName);
        buffer.m_130070_(customNickname); // 写入自定义昵称
    }
}
