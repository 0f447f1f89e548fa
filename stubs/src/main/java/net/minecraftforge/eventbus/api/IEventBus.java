// Stand-in for Forge 47's net.minecraftforge.eventbus.api.IEventBus (dream_sakura host).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A Class registers its public static @SubscribeEvent methods, any other object its public instance ones. */
    void register(Object target);

    // Forge reads T from the lambda with TypeTools; here it is read from the consumer's own cast (see EventBus).
    <T extends Event> void addListener(Consumer<T> consumer);
    <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer);

    /** Runs the listeners; true when the event was cancelled. */
    boolean post(Event event);
}
