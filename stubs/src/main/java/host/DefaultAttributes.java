// Host part of the stand-in game (dream_sakura host): each entity type's attributes, vanilla defaults plus what
// Forge's EntityAttributeModificationEvent added.
package host;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class DefaultAttributes {
    private static final Map<EntityType<?>, Map<Attribute, Double>> EXTRA = new HashMap<>();

    private DefaultAttributes() {}

    public static void add(EntityType<?> type, Attribute attribute, double base) {
        EXTRA.computeIfAbsent(type, t -> new LinkedHashMap<>()).put(attribute, base);
    }

    /** Base values of the attributes an entity of this type carries. */
    public static Map<Attribute, Double> forType(EntityType<?> type) {
        Map<Attribute, Double> map = new LinkedHashMap<>();
        map.put(Attributes.f_22276_, (double) type.host$maxHealth());
        map.put(Attributes.f_22281_, type.host$attackDamage());
        map.putAll(EXTRA.getOrDefault(type, Map.of()));
        return map;
    }
}
