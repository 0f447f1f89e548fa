// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageTypes (dream_sakura host): the keys of the
// vanilla damage types the host uses, and their built-in data.
package net.minecraft.world.damagesource;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Keys only eight of vanilla's damage types, and bootstrap registers just those eight straight
 * into a MappedRegistry, whereas vanilla's bootstrap registers every type through a registration
 * context.
 */
public interface DamageTypes {
    ResourceKey<DamageType> GENERIC = key("generic");
    ResourceKey<DamageType> f_286979_ = key("generic_kill"); // GENERIC_KILL
    ResourceKey<DamageType> FELL_OUT_OF_WORLD = key("out_of_world");
    ResourceKey<DamageType> FALL = key("fall");
    ResourceKey<DamageType> MAGIC = key("magic");
    ResourceKey<DamageType> WITHER = key("wither");
    ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");

    private static ResourceKey<DamageType> key(String path) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", path));
    }

    /** bootstrap: vanilla's built-in definitions of these types. */
    static void bootstrap(MappedRegistry<DamageType> registry) {
        registry.register(GENERIC, new DamageType("generic", 0.0F));
        registry.register(f_286979_, new DamageType("genericKill", 0.0F));
        registry.register(FELL_OUT_OF_WORLD, new DamageType("outOfWorld", 0.0F));
        registry.register(FALL, new DamageType("fall", 0.0F));
        registry.register(MAGIC, new DamageType("magic", 0.0F));
        registry.register(WITHER, new DamageType("wither", 0.0F));
        registry.register(MOB_ATTACK, new DamageType("mob", 0.1F));
        registry.register(PLAYER_ATTACK, new DamageType("player", 0.1F));
    }
}
