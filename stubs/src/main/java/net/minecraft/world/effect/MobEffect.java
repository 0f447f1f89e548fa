// Stand-in for Minecraft 1.20.1's net.minecraft.world.effect.MobEffect (dream_sakura host): an effect kind, its
// category and its periodic action (poison, wither, regeneration).
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect {
    private final MobEffectCategory category;

    protected MobEffect(MobEffectCategory category) { this.category = category; }

    public MobEffectCategory m_19483_() { return category; } // getCategory

    public String m_19481_() { // getDescriptionId: effect.<namespace>.<path>
        ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(this);
        return id == null ? "effect.unregistered" : "effect." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    /** applyEffectTick: what the effect does on its ticks (see m_6584_). */
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (this == MobEffects.f_19605_) {
            if (entity.m_21223_() < entity.m_21233_()) entity.m_5634_(1.0F);
        } else if (this == MobEffects.f_19614_) {
            if (entity.m_21223_() > 1.0F) entity.m_6469_(entity.m_9236_().m_269111_().m_269425_(), 1.0F);
        } else if (this == MobEffects.f_19615_) {
            entity.m_6469_(entity.m_9236_().m_269111_().m_269251_(), 1.0F);
        }
    }

    /** isDurationEffectTick: regeneration every 50 >> amp ticks, poison 25 >> amp, wither 40 >> amp. */
    public boolean m_6584_(int duration, int amplifier) {
        int period;
        if (this == MobEffects.f_19605_) period = 50 >> amplifier;
        else if (this == MobEffects.f_19614_) period = 25 >> amplifier;
        else if (this == MobEffects.f_19615_) period = 40 >> amplifier;
        else return false;
        return period <= 0 || duration % period == 0;
    }

    @Override public String toString() { return m_19481_(); }
}
