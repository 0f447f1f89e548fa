// Stand-in for Forge 47's net.minecraftforge.event.entity.EntityAttributeModificationEvent (dream_sakura host): fired on
// the mod bus with every registered entity type (the host's are all living); the host reads additions() into each
// type's attributes.
package net.minecraftforge.event.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityAttributeModificationEvent extends Event implements IModBusEvent {
    private final Map<EntityType<?>, Map<Attribute, Double>> additions = new LinkedHashMap<>();

    public void add(EntityType<? extends LivingEntity> entityType, Attribute attribute, double value) {
        additions.computeIfAbsent(entityType, t -> new LinkedHashMap<>()).put(attribute, value);
    }

    /** With the attribute's default value (Attribute.getDefaultValue). */
    public void add(EntityType<? extends LivingEntity> entityType, Attribute attribute) { add(entityType, attribute, attribute.m_22082_()); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<EntityType<? extends LivingEntity>> getTypes() { return List.copyOf((Collection) ForgeRegistries.ENTITY_TYPES.getValues()); }

    /** Host: the attributes added per type, with their base values. */
    public Map<EntityType<?>, Map<Attribute, Double>> additions() { return additions; }
}
