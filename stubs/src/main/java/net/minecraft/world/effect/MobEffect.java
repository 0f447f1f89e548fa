// Stand-in for Minecraft 1.20.1's net.minecraft.world.effect.MobEffect (dream_sakura host): an effect kind, its
// category, its periodic action (poison, wither, regeneration) and its attribute modifiers (speed, slowness).
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect {
    private final Map<Attribute, AttributeModifier> attributeModifiers = new LinkedHashMap<>();
    private final MobEffectCategory category;
    private final int color;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    public MobEffectCategory m_19483_() { return category; } // getCategory
    public int m_19484_() { return color; } // getColor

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

    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) { // addAttributeModifier
        attributeModifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), "effect modifier", amount, operation));
        return this;
    }

    @Override public String toString() { return m_19481_(); }
}
