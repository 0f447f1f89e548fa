// Stand-in for Forge 47's net.minecraftforge.network.ICustomPacket (dream_sakura host): a mod channel's payload.
package net.minecraftforge.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public interface ICustomPacket<T> {
    ResourceLocation getName();
    FriendlyByteBuf getInternalData();
    NetworkDirection getDirection();

    record Payload(ResourceLocation getName, FriendlyByteBuf getInternalData, NetworkDirection getDirection)
            implements ICustomPacket<Object>, net.minecraft.network.protocol.Packet<Object> {}
}
