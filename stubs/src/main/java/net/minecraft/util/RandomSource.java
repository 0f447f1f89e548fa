// Stand-in for Minecraft 1.20.1's net.minecraft.util.RandomSource (dream_sakura host).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource m_216335_(long seed) { return new LegacyRandom(seed); }
    static RandomSource m_216327_() { return new LegacyRandom(new Random().nextLong()); }

    int m_188503_(int bound);
    boolean m_188499_();
    float m_188501_();
}

/** The same linear congruential generator as vanilla's LegacyRandomSource (java.util.Random's). */
final class LegacyRandom implements RandomSource {
    private final Random random;
    LegacyRandom(long seed) { random = new Random(seed); }
    @Override public int m_188503_(int bound) { return random.nextInt(bound); }
    @Override public boolean m_188499_() { return random.nextBoolean(); }
    @Override public float m_188501_() { return random.nextFloat(); }
}
