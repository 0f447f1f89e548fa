// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.attributes.Attribute (dream_sakura host).
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final double defaultValue;
    private boolean syncable;
    private final String descriptionId;

    protected Attribute(String descriptionId, double defaultValue) {
        this.defaultValue = defaultValue;
        this.descriptionId = descriptionId;
    }

    public double m_22082_() { return defaultValue; } // getDefaultValue
    public Attribute m_22084_(boolean syncable) { this.syncable = syncable; return this; } // setSyncable
    public double m_6740_(double value) { return value; } // sanitizeValue

    @Override public String toString() { return descriptionId; }
}
