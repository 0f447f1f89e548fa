// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.attributes.AttributeMap (dream_sakura host): the
// attributes an entity carries (vanilla builds it from an AttributeSupplier; the host passes the base values).
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();

    public AttributeMap(Map<Attribute, Double> baseValues) {
        baseValues.forEach((attribute, base) -> attributes.put(attribute, new AttributeInstance(attribute, base)));
    }

    @Nullable public AttributeInstance m_22146_(Attribute attribute) { return attributes.get(attribute); } // getInstance

    /** Host: every attribute instance of the entity. */
    public Collection<AttributeInstance> host$instances() { return Collections.unmodifiableCollection(attributes.values()); }

}
