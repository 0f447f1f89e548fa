// Stand-in for Forge 47's net.minecraftforge.registries.ForgeRegistry (dream_sakura host): names to values and back,
// in registration order.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Maps names to values and back with no lock, so registration works at any time, unlike Forge's
 * registries, which freeze.
 */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> byName = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    ForgeRegistry(ResourceLocation name) { this.key = ResourceKey.m_135788_(name); }

    @Override public ResourceKey<Registry<V>> getRegistryKey() { return key; }
    @Override public ResourceLocation getRegistryName() { return key.m_135782_(); }

    @Override
    public synchronized void register(ResourceLocation key, V value) {
        if (key == null || value == null) throw new IllegalArgumentException("Can't register a null key or value in " + getRegistryName());
        V old = byName.get(key);
        if (old != null) throw new IllegalStateException("Attempted to register " + key + " twice in " + getRegistryName() + ": old " + old + ", new " + value);
        ResourceLocation oldKey = byValue.get(value);
        if (oldKey != null) throw new IllegalStateException("The object " + value + " has already been registered as " + oldKey + " in " + getRegistryName());
        byName.put(key, value);
        byValue.put(value, key);
    }

    @Override public synchronized boolean containsKey(ResourceLocation key) { return byName.containsKey(key); }
    /**
     * An unknown name or value gives null here, whereas Forge's defaulted registries, such as
     * items, give their default, air.
     */
    @Override @Nullable public synchronized V getValue(ResourceLocation key) { return byName.get(key); }
    @Override @Nullable public synchronized ResourceLocation getKey(V value) { return byValue.get(value); }
    @Override public synchronized Collection<V> getValues() { return Collections.unmodifiableList(new ArrayList<>(byName.values())); }

    @Override public String toString() { return "Registry[" + getRegistryName() + "]"; }
}
