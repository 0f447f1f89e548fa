// Stand-in for Minecraft 1.20.1's net.minecraft.core.particles.ParticleOptions (dream_sakura host).
package net.minecraft.core.particles;

public interface ParticleOptions {

    String m_5942_(); // writeToString
}
