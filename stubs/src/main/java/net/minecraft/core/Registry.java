// Stand-in for Minecraft 1.20.1's net.minecraft.core.Registry (dream_sakura host): entries by key, with holders.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> m_123023_(); // key

    Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key); // getHolder

    default Holder.Reference<T> m_246971_(ResourceKey<T> key) { // getHolderOrThrow
        return m_203636_(key).orElseThrow(() -> new IllegalStateException("Missing key in " + m_123023_() + ": " + key));
    }

}
