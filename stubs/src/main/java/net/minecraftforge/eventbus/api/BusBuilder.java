// Stand-in for Forge 47's net.minecraftforge.eventbus.api.BusBuilder (dream_sakura host).
package net.minecraftforge.eventbus.api;

import net.minecraftforge.eventbus.EventBus;

public final class BusBuilder {
    private Class<?> markerType = Event.class;

    public static BusBuilder builder() { return new BusBuilder(); }

    /** Listeners on the built bus must take events that implement or extend this type (the mod bus: IModBusEvent). */
    public BusBuilder markerType(Class<?> type) { this.markerType = type; return this; }

    public IEventBus build() { return new EventBus(markerType); }
}
