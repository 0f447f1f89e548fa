// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket (dream_sakura host).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

/** containerId -1 with slot -1 sets the cursor stack. */
public record ClientboundContainerSetSlotPacket(int containerId, int stateId, int slot, ItemStack itemStack) implements Packet<Object> {
    public ClientboundContainerSetSlotPacket {
        itemStack = itemStack.m_41777_();
    }
}
