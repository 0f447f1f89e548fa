// Stand-in for Forge 47's net.minecraftforge.registries.ForgeRegistries (dream_sakura host): the registries the mod
// and the host use.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;

/**
 * Each registry here is a plain name-keyed map that starts empty, whereas Forge's registries also
 * hold the vanilla entries.
 */
public class ForgeRegistries {
    private static final List<ForgeRegistry<?>> ALL = new ArrayList<>();

    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = make("sound_event");
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = make("mob_effect");
    public static final IForgeRegistry<Block> BLOCKS = make("block");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = make("entity_type");
    public static final IForgeRegistry<Item> ITEMS = make("item");
    public static final IForgeRegistry<RecipeSerializer<?>> RECIPE_SERIALIZERS = make("recipe_serializer");
    public static final IForgeRegistry<Attribute> ATTRIBUTES = make("attribute");

    private static <V> ForgeRegistry<V> make(String path) {
        ForgeRegistry<V> registry = new ForgeRegistry<>(new ResourceLocation("minecraft", path));
        ALL.add(registry);
        return registry;
    }

    @Nullable
    static ForgeRegistry<?> byName(ResourceLocation name) {
        for (ForgeRegistry<?> r : ALL) if (r.getRegistryName().equals(name)) return r;
        return null;
    }
}
