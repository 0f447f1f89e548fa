// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerLevel (dream_sakura host): the server's level; adding
// an entity fires Forge's EntityJoinLevelEvent; a tick ticks every entity.
package net.minecraft.server.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, RegistryAccess registryAccess) {
        super(false, dimension, registryAccess);
        this.server = server;
    }

    @Override public MinecraftServer m_7654_() { return server; }
    public ServerChunkCache m_7726_() { return chunkSource; }

    /** addFreshEntity: Forge's EntityJoinLevelEvent may refuse it. */
    public boolean m_7967_(Entity entity) {
        entity.host$setLevel(this);
        entity.host$gatherCapabilities();
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        host$addEntity(entity);
        return true;
    }

    /**
     * Only advances game time and ticks the entities, whereas vanilla's level tick also runs
     * weather, block and fluid ticks, chunks and other world updates.
     */
    public void m_8793_() { // tick
        gameTime++;
        for (Entity e : entitiesAll()) {
            if (e.m_213877_()) continue;
            if (e.m_20159_()) e.m_6083_();
            e.m_8119_();
        }
    }
}
