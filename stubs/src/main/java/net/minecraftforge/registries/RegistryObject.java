// Stand-in for Forge 47's net.minecraftforge.registries.RegistryObject (dream_sakura host): a name in a registry whose
// value is available once registered.
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final ResourceLocation registryName;
    @Nullable private volatile T value;

    RegistryObject(ResourceLocation name, ResourceLocation registryName) {
        this.name = name;
        this.registryName = registryName;
    }

    @SuppressWarnings("unchecked")
    void updateReference() {
        ForgeRegistry<?> registry = ForgeRegistries.byName(registryName);
        if (registry != null) value = (T) registry.getValue(name);
    }

    @Override
    public T get() {
        // Looks the value up on first use here, whereas Forge fills it from registry events.
        if (value == null) updateReference();
        return Objects.requireNonNull(value, () -> "Registry Object not present: " + name);
    }

    public ResourceLocation getId() { return name; }

    @Override public String toString() { return "RegistryObject[" + registryName + " / " + name + "]"; }
}
