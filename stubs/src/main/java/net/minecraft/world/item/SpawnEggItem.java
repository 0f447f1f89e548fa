// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.SpawnEggItem (dream_sakura host): an egg of one entity type
// (or of the type named by its EntityTag.id). Forge's ForgeSpawnEggItem passes a null type and overrides m_43228_.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.registries.ForgeRegistries;

public class SpawnEggItem extends Item {
    private static final Map<EntityType<?>, SpawnEggItem> BY_ID = new LinkedHashMap<>();
    private final int backgroundColor;
    private final int highlightColor;
    private final EntityType<?> defaultType;

    public SpawnEggItem(EntityType<? extends Mob> type, int backgroundColor, int highlightColor, Item.Properties properties) {
        super(properties);
        this.defaultType = type;
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
        if (type != null) BY_ID.put(type, this);
    }

    @Nullable public static SpawnEggItem m_43213_(@Nullable EntityType<?> type) { return BY_ID.get(type); } // byId

    public EntityType<?> m_43228_(@Nullable CompoundTag tag) { // getType
        if (tag != null && tag.m_128425_("EntityTag", Tag.TAG_COMPOUND)) {
            CompoundTag entityTag = tag.m_128469_("EntityTag");
            if (entityTag.m_128425_("id", Tag.TAG_STRING)) {
                ResourceLocation id = ResourceLocation.m_135820_(entityTag.m_128461_("id"));
                EntityType<?> type = id == null ? null : ForgeRegistries.ENTITY_TYPES.getValue(id);
                if (type != null) return type;
            }
        }
        return defaultType;
    }
}
