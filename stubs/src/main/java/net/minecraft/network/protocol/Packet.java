// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.Packet (dream_sakura host).
package net.minecraft.network.protocol;

/** A packet; in this host it crosses no wire: the receiving side gets the object itself. */
public interface Packet<T> {
}
