// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.attributes.AttributeInstance (dream_sakura host): an
// entity's value of one attribute: base value plus modifiers, clamped by the attribute.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Set<UUID> permanent = new HashSet<>();
    private final Consumer<AttributeInstance> onDirty;
    private double baseValue;
    private boolean dirty = true;
    private double cachedValue;

    public AttributeInstance(Attribute attribute, Consumer<AttributeInstance> onDirty) {
        this.attribute = attribute;
        this.onDirty = onDirty;
        this.baseValue = attribute.m_22082_();
    }

    public Attribute m_22099_() { return attribute; } // getAttribute
    public double m_22115_() { return baseValue; } // getBaseValue
    public void m_22100_(double value) { // setBaseValue
        if (value != baseValue) { baseValue = value; setDirty(); }
    }

    private void setDirty() { dirty = true; onDirty.accept(this); }

    /** getValue: (base + additions) * (1 + sum of multiply_base), then times (1 + each multiply_total); clamped. */
    public double m_22135_() {
        if (dirty) {
            double d0 = baseValue;
            for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.ADDITION) d0 += m.m_22218_();
            double d1 = d0;
            for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) d1 += d0 * m.m_22218_();
            for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) d1 *= 1.0D + m.m_22218_();
            cachedValue = attribute.m_6740_(d1);
            dirty = false;
        }
        return cachedValue;
    }

    @Override public String toString() { return attribute + "=" + m_22135_() + " (base " + baseValue + ", " + modifiers.size() + " modifiers)"; }
}
