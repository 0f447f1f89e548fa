// Stand-in for Minecraft 1.20.1's net.minecraft.core.MappedRegistry (dream_sakura host): a registry filled in order,
// then frozen.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceKey<T>, Holder.Reference<T>> byKey = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private boolean frozen;

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /** register (vanilla m_255290_ takes a Lifecycle too); a later entry under the same key replaces the earlier one. */
    public Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
        if (frozen) throw new IllegalStateException("Registry is already frozen (trying to add key " + entryKey + ")");
        Holder.Reference<T> old = byKey.get(entryKey);
        if (old != null) byValue.remove(old.m_203334_());
        // Null keys and values are not rejected here, unlike vanilla, which checks both with
        // Validate.notNull and throws.
        Holder.Reference<T> ref = new Holder.Reference<>(entryKey, value);
        byKey.put(entryKey, ref);
        byValue.put(value, ref);
        return ref;
    }

    public Registry<T> m_203521_() { frozen = true; return this; } // freeze

    @Override public ResourceKey<? extends Registry<T>> m_123023_() { return key; }
    @Override public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> entryKey) { return Optional.ofNullable(byKey.get(entryKey)); }
    @Override public Iterator<T> iterator() { return byKey.values().stream().map(Holder.Reference::m_203334_).iterator(); }
    @Override public String toString() { return "Registry[" + key + "]"; }
}
