// Stand-in for Minecraft 1.20.1's net.minecraft.client.multiplayer.ClientPacketListener (dream_sakura host): a
// client's end of its connection; it applies the vanilla packets the host and the mod send, and keeps the chat.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundDisconnectPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerAbilitiesPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundSetCarriedItemPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;

public class ClientPacketListener {
    private final Minecraft minecraft;
    private final Map<UUID, PlayerInfo> playerInfo = new HashMap<>();
    /** Host: what this client was shown (chat and action bar lines), in order, until read. */
    public final List<String> host$shown = new ArrayList<>();

    public ClientPacketListener(Minecraft minecraft) { this.minecraft = minecraft; }

    @Nullable public PlayerInfo m_104949_(UUID id) { return playerInfo.get(id); } // getPlayerInfo

    /** send: a packet to the server. */
    public void m_104955_(Packet<?> packet) { minecraft.host$connection().toServer(packet); }

    public void host$handle(Packet<?> packet) {
        if (packet instanceof ClientboundSystemChatPacket chat) {
            host$shown.add((chat.overlay() ? "[action bar] " : "") + net.minecraft.network.chat.ComponentPrinter.print(chat.content()));
        } else if (packet instanceof ClientboundPlayerInfoUpdatePacket info) {
            for (ClientboundPlayerInfoUpdatePacket.Entry e : info.m_246481_()) {
                // Minecraft adds an entry only on ADD_PLAYER and skips unknown profiles; here any
                // action adds one, and only the game mode is applied.
                PlayerInfo pi = playerInfo.computeIfAbsent(e.profileId(), id -> new PlayerInfo());
                if (info.m_246330_().contains(ClientboundPlayerInfoUpdatePacket.Action.UPDATE_GAME_MODE)) pi.gameMode = e.gameMode();
            }
        } else if (packet instanceof ClientboundPlayerAbilitiesPacket abilities) {
            if (minecraft.f_91074_ != null) abilities.applyTo(minecraft.f_91074_.m_150110_());
        } else if (packet instanceof ClientboundSetCarriedItemPacket carried) {
            // No check that the slot is a hotbar slot (0 to 8), which Minecraft's handler makes
            // before setting it.
            if (minecraft.f_91074_ != null) minecraft.f_91074_.m_150109_().f_35977_ = carried.m_132855_();
        } else if (packet instanceof ClientboundContainerSetSlotPacket slot) {
            if (minecraft.f_91074_ == null) return;
            var menu = minecraft.f_91074_.f_36096_;
            if (slot.containerId() == -1) menu.m_142503_(slot.itemStack());
            else if (slot.slot() >= 0 && slot.slot() < menu.f_38839_.size()) menu.m_38853_(slot.slot()).m_5852_(slot.itemStack());
        } else if (packet instanceof ClientboundDisconnectPacket disconnect) {
            host$shown.add("[disconnected] " + net.minecraft.network.chat.ComponentPrinter.print(disconnect.m_132085_()));
        } else if (packet instanceof net.minecraftforge.network.ICustomPacket<?> custom) {
            net.minecraftforge.network.NetworkRegistry.host$dispatch(custom, null);
        }
    }
}
