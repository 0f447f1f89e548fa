// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundDisconnectPacket (dream_sakura host).
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundDisconnectPacket(Component reason) implements Packet<Object> {
    public Component m_132085_() { return reason; } // getReason
}
