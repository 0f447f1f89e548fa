// Stand-in for Forge 47's net.minecraftforge.common.capabilities.CapabilityManager (dream_sakura host): one Capability
// per type name; registered by RegisterCapabilitiesEvent.
package net.minecraftforge.common.capabilities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum CapabilityManager {
    INSTANCE;

    private final Map<String, Capability<?>> providers = new ConcurrentHashMap<>();

    public static <T> Capability<T> get(CapabilityToken<T> type) { return INSTANCE.get(type.getType(), false); }

    @SuppressWarnings("unchecked")
    <T> Capability<T> get(String realName, boolean registering) {
        Capability<T> cap = (Capability<T>) providers.computeIfAbsent(realName.intern(), Capability::new);
        if (registering) {
            if (cap.isRegistered()) throw new IllegalArgumentException("Cannot register a capability implementation multiple times : " + realName);
            cap.onRegister();
        }
        return cap;
    }
}
