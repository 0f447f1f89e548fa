// Stand-in for Forge 47's net.minecraftforge.common.capabilities.CapabilityProvider (dream_sakura host): gathers the
// providers attached by AttachCapabilitiesEvent and asks them in attach order.
package net.minecraftforge.common.capabilities;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.Direction;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class CapabilityProvider<B> implements ICapabilityProvider {
    private final Class<B> baseClass;
    private List<ICapabilityProvider> providers = List.of();

    protected CapabilityProvider(Class<B> baseClass) { this.baseClass = baseClass; }

    @SuppressWarnings("unchecked")
    protected final void gatherCapabilities() {
        AttachCapabilitiesEvent<B> event = new AttachCapabilitiesEvent<>(baseClass, (B) this);
        MinecraftForge.EVENT_BUS.post(event);
        providers = List.copyOf(event.getCapabilities().values());
    }

    /**
     * Providers are asked every time, since this stub has no invalidated state; Forge's provider
     * answers empty once its capabilities are invalidated.
     */
    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        for (ICapabilityProvider provider : providers) {
            LazyOptional<T> ret = provider.getCapability(cap, side);
            if (ret == null) throw new IllegalStateException("Provider " + provider.getClass() + " returned null from getCapability for " + cap.getName());
            if (ret.isPresent()) return ret;
        }
        return LazyOptional.empty();
    }
}
