// Stand-in for Minecraft 1.20.1's net.minecraft.server.network.ServerGamePacketListenerImpl (dream_sakura host): a
// player's connection; packets go straight to that player's client in this JVM.
package net.minecraft.server.network;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundDisconnectPacket;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public ServerPlayer f_9743_; // player
    private final host.Connection connection;

    public ServerGamePacketListenerImpl(ServerPlayer player, host.Connection connection) {
        this.f_9743_ = player;
        this.connection = connection;
        player.f_8906_ = this;
    }

    public void m_9829_(Packet<?> packet) { connection.toClient(packet); } // send

    /** disconnect: tell the client, then close the connection (the player logs out). */
    public void m_9942_(Component reason) {
        m_9829_(new ClientboundDisconnectPacket(reason));
        connection.close(reason);
    }
}
