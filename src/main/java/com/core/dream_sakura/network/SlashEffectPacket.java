/*
 * Carries a slash effect's position, scale and three rotation angles from server to client. On the
 * client, handle passes them to SlashEffectParticleHandler through the client's work queue.
 */
package com.core.dream_sakura.network;

import com.core.dream_sakura.client.render.particle.SlashEffectParticleHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * 刀光特效生成包 (Server -> Client)
 */
public class SlashEffectPacket {
    private final double x, y, z;
    private final float scale, rotX, rotY, rotZ;

    // 普通刀光使用默认缩放 1.0
    public SlashEffectPacket(double x, double y, double z, float rotX, float rotY, float rotZ) {
        this(x, y, z, 1.0F, rotX, rotY, rotZ);
    }

    public SlashEffectPacket(double x, double y, double z, float scale, float rotX, float rotY, float rotZ) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.scale = scale;
        this.rotX = rotX;
        this.rotY = rotY;
        this.rotZ = rotZ;
    }

    /**
     * Writes 40 bytes in a fixed order: three doubles, then four floats. decode must read them in
     * the same order.
     */
    public static void encode(SlashEffectPacket packet, FriendlyByteBuf buf) {
        buf.writeDouble(packet.x);
        buf.writeDouble(packet.y);
        buf.writeDouble(packet.z);
        buf.writeFloat(packet.scale);
        buf.writeFloat(packet.rotX);
        buf.writeFloat(packet.rotY);
        buf.writeFloat(packet.rotZ);
    }

    public static SlashEffectPacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the reads line up with the seven-argument
        // constructor, which takes scale before the angles.
        return new SlashEffectPacket(buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat());
    }

    public static void handle(SlashEffectPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // The spawn runs later on the main thread, not on the network thread that called handle.
        ctx.get().enqueueWork(() -> SlashEffectParticleHandler.spawnParticleWithRotation(
                packet.x, packet.y, packet.z, packet.scale, packet.rotX, packet.rotY, packet.rotZ));
        ctx.get().setPacketHandled(true);
    }
}
