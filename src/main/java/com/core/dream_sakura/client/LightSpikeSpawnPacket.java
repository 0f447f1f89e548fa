/*
 * Carries a hurt entity's network id, the damage dealt and a spike type from server to client,
 * where it spawns one light spike particle at the entity. encode and decode must keep the same
 * field order (int, float, int), or every field after the first mismatch is misread. handle defers
 * the spawn to the client main thread and marks the packet handled.
 */
package com.core.dream_sakura.client;

import com.core.dream_sakura.client.render.particle.LightSpikeParticleHandler;

import java.util.Random;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

/**
 * 光刺生成包
 * 服务端发送给客户端，在目标实体处生成光刺粒子
 */
public class LightSpikeSpawnPacket {
    private final int entityId;
    private final float damage;
    private final int useType;
    
    public LightSpikeSpawnPacket(int entityId, float damage, int useType) {
        this.entityId = entityId;
        this.damage = damage;
        this.useType = useType;
    }
    
    public static void encode(LightSpikeSpawnPacket packet, FriendlyByteBuf buf) {
        buf.writeInt(packet.entityId);
        buf.writeFloat(packet.damage);
        buf.writeInt(packet.useType);
    }
    
    public static LightSpikeSpawnPacket decode(FriendlyByteBuf buf) {
        return new LightSpikeSpawnPacket(
            buf.readInt(),
            buf.readFloat(),
            buf.readInt()
        );
    }
    
    public static void handle(LightSpikeSpawnPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // If the client has no level, or the id no longer resolves to an entity, the packet is
        // dropped without effect.
        context.enqueueWork(() -> {
            // 在客户端渲染粒子效果
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91073_ != null) {
                Entity entity = mc.f_91073_.m_6815_(packet.entityId);
                if (entity != null) {
                    double x = entity.m_20185_();
                    // The particle is centred on the entity's x and z, and raised by half of
                    // m_20206_() from its y.
                    double y = entity.m_20186_() + entity.m_20206_() * 0.5;
                    double z = entity.m_20189_();
                    // Scale starts at 0.5, grows by 0.1 per damage point and caps at 3.0. Damage
                    // 10 gives 1.5, and any damage of 25 or more gives 3.0.
                    float scale = Math.min(3.0F, 0.5F + packet.damage * 0.1F);
                    Random rand = LightSpikeParticleHandler.RANDOM;
                    // Three independent angles in [0, 360) from the shared RANDOM give each spike
                    // a random orientation.
                    float angleA = rand.nextFloat() * 360.0F;
                    float angleB = rand.nextFloat() * 360.0F;
                    float angleC = rand.nextFloat() * 360.0F;
                    LightSpikeParticleHandler.spawnParticle(x, y, z, scale, angleA, angleB, angleC, packet.useType);
                }
            }
        });
        context.setPacketHandled(true);
    }
}
