// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.attributes.AttributeInstance (dream_sakura host): an
// entity's value of one attribute, its base value clamped by the attribute (nothing in the host adds modifiers).
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;

    public AttributeInstance(Attribute attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public Attribute m_22099_() { return attribute; } // getAttribute
    public double m_22115_() { return baseValue; } // getBaseValue
    public void m_22100_(double value) { baseValue = value; } // setBaseValue
    public double m_22135_() { return attribute.m_6740_(baseValue); } // getValue

    @Override public String toString() { return attribute + "=" + m_22135_() + " (base " + baseValue + ")"; }
}
