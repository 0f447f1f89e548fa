// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundSetCarriedItemPacket (dream_sakura host).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundSetCarriedItemPacket(int slot) implements Packet<Object> {
    public int m_132855_() { return slot; } // getSlot
}
