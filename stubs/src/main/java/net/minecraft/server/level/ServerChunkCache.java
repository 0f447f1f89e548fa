// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerChunkCache (dream_sakura host): every player in the
// level tracks every entity.
package net.minecraft.server.level;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ServerChunkCache {
    private final ServerLevel level;

    ServerChunkCache(ServerLevel level) { this.level = level; }

    /**
     * The entity argument is not used here.
     */
    public void m_8394_(Entity entity, Packet<?> packet) { // broadcastAndSend: trackers and the entity itself
        for (var p : level.m_6907_()) ((ServerPlayer) p).f_8906_.m_9829_(packet);
    }
}
