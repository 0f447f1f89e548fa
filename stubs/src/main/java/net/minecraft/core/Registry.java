// Stand-in for Minecraft 1.20.1's net.minecraft.core.Registry (dream_sakura host): entries by key, with holders.
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> m_123023_(); // key

    @Nullable ResourceLocation m_7981_(T value); // getKey

    Optional<ResourceKey<T>> m_7854_(T value); // getResourceKey

    @Nullable T m_7745_(@Nullable ResourceLocation location); // get(ResourceLocation)

    @Nullable T m_6246_(@Nullable ResourceKey<T> key); // get(ResourceKey)

    default Optional<T> m_6612_(@Nullable ResourceLocation location) { return Optional.ofNullable(m_7745_(location)); } // getOptional

    Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key); // getHolder

    default Holder.Reference<T> m_246971_(ResourceKey<T> key) { // getHolderOrThrow
        return m_203636_(key).orElseThrow(() -> new IllegalStateException("Missing key in " + m_123023_() + ": " + key));
    }

    boolean m_7804_(ResourceLocation location); // containsKey

    Set<ResourceLocation> m_6566_(); // keySet

    Set<Map.Entry<ResourceKey<T>, T>> m_6579_(); // entrySet
}
