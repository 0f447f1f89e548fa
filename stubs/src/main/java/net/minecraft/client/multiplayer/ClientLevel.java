// Stand-in for Minecraft 1.20.1's net.minecraft.client.multiplayer.ClientLevel (dream_sakura host): a client's copy of
// the level; it counts the particles and sounds it was asked to add.
package net.minecraft.client.multiplayer;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final Minecraft minecraft;
    /** Host: particles and sounds added so far, by type. */
    public final Map<String, Integer> host$particles = new LinkedHashMap<>(), host$sounds = new LinkedHashMap<>();

    public ClientLevel(Minecraft minecraft, ResourceKey<Level> dimension, RegistryAccess registryAccess) {
        super(true, dimension, registryAccess);
        this.minecraft = minecraft;
    }

    public Minecraft host$minecraft() { return minecraft; }
    public Iterable<Entity> m_104735_() { return entitiesAll(); } // entitiesForRendering

    public void m_6493_(ParticleOptions particle, boolean force, double x, double y, double z, double dx, double dy, double dz) { // addParticle
        host$particles.merge(particle.toString(), 1, Integer::sum);
    }
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) { // playLocalSound
        host$sounds.merge(sound.m_11660_().toString(), 1, Integer::sum);
    }

    public void m_104804_() { // tickEntities
        gameTime++;
        for (Entity e : entitiesAll()) if (!e.m_213877_()) e.m_8119_();
    }
}
