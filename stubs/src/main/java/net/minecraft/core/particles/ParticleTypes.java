// Stand-in for Minecraft 1.20.1's net.minecraft.core.particles.ParticleTypes (dream_sakura host): the vanilla particle
// types the mod spawns, with their ids.
package net.minecraft.core.particles;

import java.util.IdentityHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
    private static final Map<ParticleType<?>, ResourceLocation> KEYS = new IdentityHashMap<>();
    public static final SimpleParticleType f_276452_ = register("cherry_leaves", new SimpleParticleType(false)); // CHERRY_LEAVES

    private static <T extends ParticleType<?>> T register(String path, T type) {
        KEYS.put(type, new ResourceLocation("minecraft", path));
        return type;
    }

    /** Host: the id of a particle type (vanilla reads it from BuiltInRegistries.PARTICLE_TYPE). */
    @Nullable public static ResourceLocation host$getKey(ParticleType<?> type) { return KEYS.get(type); }
}
