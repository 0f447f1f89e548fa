// Stand-in for Minecraft 1.20.1's net.minecraft.core.MappedRegistry (dream_sakura host): a registry filled in order,
// then frozen.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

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
        Holder.Reference<T> ref = new Holder.Reference<>(entryKey, value);
        byKey.put(entryKey, ref);
        byValue.put(value, ref);
        return ref;
    }

    public Registry<T> m_203521_() { frozen = true; return this; } // freeze

    @Override public ResourceKey<? extends Registry<T>> m_123023_() { return key; }
    @Override @Nullable public ResourceLocation m_7981_(T value) { Holder.Reference<T> r = byValue.get(value); return r == null ? null : r.m_205785_().m_135782_(); }
    @Override public Optional<ResourceKey<T>> m_7854_(T value) { return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::m_205785_); }
    @Override @Nullable public T m_7745_(@Nullable ResourceLocation location) {
        return location == null ? null : m_6246_(ResourceKey.m_135785_(key, location));
    }
    @Override @Nullable public T m_6246_(@Nullable ResourceKey<T> entryKey) { Holder.Reference<T> r = byKey.get(entryKey); return r == null ? null : r.m_203334_(); }
    @Override public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> entryKey) { return Optional.ofNullable(byKey.get(entryKey)); }
    @Override public boolean m_7804_(ResourceLocation location) { return m_7745_(location) != null; }
    @Override public Set<ResourceLocation> m_6566_() {
        Set<ResourceLocation> keys = new LinkedHashSet<>();
        for (ResourceKey<T> k : byKey.keySet()) keys.add(k.m_135782_());
        return Collections.unmodifiableSet(keys);
    }
    @Override public Set<Map.Entry<ResourceKey<T>, T>> m_6579_() {
        Map<ResourceKey<T>, T> m = new LinkedHashMap<>();
        byKey.forEach((k, r) -> m.put(k, r.m_203334_()));
        return Collections.unmodifiableSet(m.entrySet());
    }
    @Override public Iterator<T> iterator() { return byKey.values().stream().map(Holder.Reference::m_203334_).iterator(); }
    @Override public String toString() { return "Registry[" + key + "]"; }
}
