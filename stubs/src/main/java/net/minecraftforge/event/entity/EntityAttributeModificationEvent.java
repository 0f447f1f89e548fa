// Stand-in for Forge 47's net.minecraftforge.event.entity.EntityAttributeModificationEvent (dream_sakura host): fired on
// the mod bus with the living entity types; the host reads additions() into each type's attributes.
package net.minecraftforge.event.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityAttributeModificationEvent extends Event implements IModBusEvent {
    private final List<EntityType<? extends LivingEntity>> types;
    private final BiPredicate<EntityType<?>, Attribute> hasDefault;
    private final Map<EntityType<?>, Map<Attribute, Double>> additions = new LinkedHashMap<>();

    /** types: every living entity type; hasDefault: whether the type already carries the attribute. */
    public EntityAttributeModificationEvent(Collection<? extends EntityType<? extends LivingEntity>> types, BiPredicate<EntityType<?>, Attribute> hasDefault) {
        this.types = Collections.unmodifiableList(new ArrayList<>(types));
        this.hasDefault = hasDefault;
    }

    /** Every registered entity type (the host's are all living), none carrying any attribute beforehand. */
    @SuppressWarnings("unchecked")
    public EntityAttributeModificationEvent() {
        this((Collection<EntityType<? extends LivingEntity>>) (Collection<?>) ForgeRegistries.ENTITY_TYPES.getValues(), (t, a) -> false);
    }

    public void add(EntityType<? extends LivingEntity> entityType, Attribute attribute, double value) {
        additions.computeIfAbsent(entityType, t -> new LinkedHashMap<>()).put(attribute, value);
    }

    /** With the attribute's default value (Attribute.getDefaultValue). */
    public void add(EntityType<? extends LivingEntity> entityType, Attribute attribute) { add(entityType, attribute, attribute.m_22082_()); }

    public List<EntityType<? extends LivingEntity>> getTypes() { return types; }

    /** Host: the attributes added per type, with their base values. */
    public Map<EntityType<?>, Map<Attribute, Double>> additions() { return additions; }
}
