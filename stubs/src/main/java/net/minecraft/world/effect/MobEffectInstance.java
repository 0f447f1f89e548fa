// Stand-in for Minecraft 1.20.1's net.minecraft.world.effect.MobEffectInstance (dream_sakura host): an effect on an
// entity, with its amplifier and remaining duration in ticks (-1 = infinite).
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance implements Comparable<MobEffectInstance> {
    public static final int f_267408_ = -1; // INFINITE_DURATION
    private final MobEffect effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private int ticks;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
    }
    public MobEffectInstance(MobEffectInstance other) { this(other.effect, other.duration, other.amplifier, other.ambient, other.visible); }

    public MobEffect m_19544_() { return effect; } // getEffect
    public boolean m_267577_() { return duration == f_267408_; } // isInfiniteDuration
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

    @Override public int compareTo(MobEffectInstance o) {
        if (ambient != o.ambient) return ambient ? 1 : -1;
        return Integer.compare(effect.m_19484_(), o.effect.m_19484_());
    }
    @Override public boolean equals(Object o) {
        return this == o || (o instanceof MobEffectInstance i && duration == i.duration && amplifier == i.amplifier && ambient == i.ambient && effect == i.effect);
    }
    @Override public int hashCode() { return 31 * (31 * effect.hashCode() + duration) + amplifier + (ambient ? 1 : 0); }
    @Override public String toString() {
        return (amplifier > 0 ? m_19576_() + " x " + (amplifier + 1) : m_19576_()) + ", Duration: " + (m_267577_() ? "infinite" : duration);
    }
}
