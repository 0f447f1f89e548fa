// Stand-in for Minecraft 1.20.1's net.minecraft.core.Holder (dream_sakura host): a registry entry (Reference, with its
// key) or a bare value (Direct).
package net.minecraft.core;

import java.util.Objects;
import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Holder<T> {
    T m_203334_(); // value

    Optional<ResourceKey<T>> m_203543_(); // unwrapKey

    default boolean m_203565_(ResourceKey<T> key) { return m_203543_().map(k -> k == key).orElse(false); } // is(ResourceKey)

    default boolean m_203373_(ResourceLocation location) { return m_203543_().map(k -> k.m_135782_().equals(location)).orElse(false); } // is(ResourceLocation)

    static <T> Holder<T> m_205709_(T value) { return new Direct<>(value); } // direct

    final class Direct<T> implements Holder<T> {
        private final T value;
        public Direct(T value) { this.value = Objects.requireNonNull(value); }
        @Override public T m_203334_() { return value; }
        @Override public Optional<ResourceKey<T>> m_203543_() { return Optional.empty(); }
        @Override public String toString() { return "Direct{" + value + "}"; }
    }

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        Reference(ResourceKey<T> key, T value) { this.key = key; this.value = value; }
        public ResourceKey<T> m_205785_() { return key; } // key
        @Override public T m_203334_() { return value; }
        @Override public Optional<ResourceKey<T>> m_203543_() { return Optional.of(key); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
