// Stand-in for Minecraft 1.20.1's net.minecraft.world.effect.MobEffectInstance (dream_sakura host): an effect on an
// entity, with its amplifier and remaining duration in ticks (-1 = infinite).
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private static final int INFINITE_DURATION = -1;
    private final MobEffect effect;
    private int duration;
    private final int amplifier;
    private int ticks;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }
    public MobEffectInstance(MobEffectInstance other) { this(other.effect, other.duration, other.amplifier); }

    public MobEffect m_19544_() { return effect; } // getEffect
    public boolean m_267577_() { return duration == INFINITE_DURATION; } // isInfiniteDuration
    public String m_19576_() { return effect.m_19481_(); } // getDescriptionId

    /** tick: runs the effect's action on its ticks, counts the duration down; false once it has run out. */
    public boolean m_19552_(LivingEntity entity) {
        if (m_267577_() || duration > 0) {
            int clock = m_267577_() ? ticks : duration;
            if (effect.m_6584_(clock, amplifier)) effect.m_6742_(entity, amplifier);
            if (!m_267577_()) --duration;
            ticks++;
        }
        return m_267577_() || duration > 0;
    }

    @Override public String toString() {
        return (amplifier > 0 ? m_19576_() + " x " + (amplifier + 1) : m_19576_()) + ", Duration: " + (m_267577_() ? "infinite" : duration);
    }
}
