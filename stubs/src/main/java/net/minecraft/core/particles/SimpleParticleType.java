// Stand-in for Minecraft 1.20.1's net.minecraft.core.particles.SimpleParticleType (dream_sakura host): a particle
// type without options, which is its own options.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) { super(overrideLimiter); }

    @Override public String m_5942_() { return String.valueOf(ParticleTypes.host$getKey(this)); }
    @Override public String toString() { return m_5942_(); }
}
