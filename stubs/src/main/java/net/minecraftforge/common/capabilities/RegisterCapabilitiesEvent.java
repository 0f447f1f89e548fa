// Stand-in for Forge 47's net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent (dream_sakura host): fired by
// the host on the mod bus before FMLCommonSetupEvent.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public final class RegisterCapabilitiesEvent extends Event implements IModBusEvent {
    public <T> void register(Class<T> type) { CapabilityManager.INSTANCE.get(type.getName(), true); }
}
