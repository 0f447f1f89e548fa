// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.SpawnEggItem (dream_sakura host): the egg of one entity type.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

public class SpawnEggItem extends Item {
    private static final Map<EntityType<?>, SpawnEggItem> BY_ID = new LinkedHashMap<>();
    private final EntityType<?> defaultType;

    /**
     * The colours are dropped here, while vanilla keeps them for getColor.
     */
    public SpawnEggItem(EntityType<? extends Mob> type, int backgroundColor, int highlightColor, Item.Properties properties) {
        super(properties);
        this.defaultType = type;
        BY_ID.put(type, this);
    }

    @Nullable public static SpawnEggItem m_43213_(@Nullable EntityType<?> type) { return BY_ID.get(type); } // byId

    /** getType: the egg's type (no caller passes an item tag with an EntityTag.id that would override it). */
    public EntityType<?> m_43228_(@Nullable CompoundTag tag) { return defaultType; }
}
