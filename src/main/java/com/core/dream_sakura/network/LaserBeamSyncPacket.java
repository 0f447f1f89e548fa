/*
 * Carries a position, a size and a lifetime from server to client. encode and decode must keep the
 * same field order, and handle queues the particle spawn as deferred work before marking the
 * packet handled.
 */
package com.core.dream_sakura.network;

import com.core.dream_sakura.client.render.particle.LaserBeamMagicCircleParticleHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * 激光束魔法阵生成包 (Server -> Client)
 */
public class LaserBeamSyncPacket {
    private final double x, y, z;
    private final float size;
    private final float life;

    public LaserBeamSyncPacket(double x, double y, double z, float size, float life) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.size = size;
        this.life = life;
    }

    /**
     * The order here must match decode exactly. Each packet is 32 bytes: 3 × 8 for the doubles
     * plus 2 × 4 for the floats.
     */
    public static void encode(LaserBeamSyncPacket packet, FriendlyByteBuf buf) {
        buf.writeDouble(packet.x);
        buf.writeDouble(packet.y);
        buf.writeDouble(packet.z);
        buf.writeFloat(packet.size);
        buf.writeFloat(packet.life);
    }

    public static LaserBeamSyncPacket decode(FriendlyByteBuf buf) {
        return new LaserBeamSyncPacket(buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readFloat(), buf.readFloat());
    }

    public static void handle(LaserBeamSyncPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // The spawn is queued rather than run directly, because handle is registered as a
        // network-thread consumer.
        ctx.get().enqueueWork(() ->
                LaserBeamMagicCircleParticleHandler.spawnParticle(packet.x, packet.y, packet.z, packet.size, packet.life));
        ctx.get().setPacketHandled(true);
    }
}
