// Stand-in for Forge 47's net.minecraftforge.eventbus.EventBus (dream_sakura host): the bus behind MinecraftForge.EVENT_BUS
// and the mod bus. Listeners run by priority, then in registration order; cancelled events skip listeners that do not
// receive cancelled ones; a listener's exception propagates out of post.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * This bus has no unregister, no start or shutdown, and no exception handler, so a listener's
 * exception is not logged before it leaves post, unlike Forge's EventBus.
 */
public class EventBus implements IEventBus {
    private static final Type ANY = Object.class; // generic filter meaning "any generic type"

    private record Listener(Class<?> eventType, Type filter, EventPriority priority, boolean receiveCanceled,
                            Consumer<Event> call, long order) {}

    private final Class<?> markerType;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Set<Object> registered = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));
    private final Map<Class<?>, Listener[]> byEvent = new ConcurrentHashMap<>();
    private final AtomicLong order = new AtomicLong();

    public EventBus(Class<?> markerType) { this.markerType = markerType; }

    @Override
    public void register(Object target) {
        if (!registered.add(target)) return;
        boolean isClass = target instanceof Class<?>;
        for (Method m : (isClass ? (Class<?>) target : target.getClass()).getMethods()) {
            SubscribeEvent ann = m.getAnnotation(SubscribeEvent.class);
            if (ann != null && Modifier.isStatic(m.getModifiers()) == isClass) addMethod(m, isClass ? null : target, ann);
        }
    }

    private void addMethod(Method m, Object instance, SubscribeEvent ann) {
        Class<?>[] params = m.getParameterTypes();
        if (params.length != 1)
            throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation. It has " + params.length
                    + " arguments, but event handler methods require a single argument only.");
        Class<?> type = params[0];
        if (!Event.class.isAssignableFrom(type))
            throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation, but takes an argument that is not an Event subtype : " + type);
        if (!markerType.isAssignableFrom(type))
            throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation, but takes an argument that is not a subtype of the base type " + markerType);
        Type filter = null;
        if (GenericEvent.class.isAssignableFrom(type)) filter = genericFilter(m.getGenericParameterTypes()[0]);
        m.setAccessible(true);
        Consumer<Event> call = event -> {
            try {
                m.invoke(instance, event);
            } catch (InvocationTargetException e) {
                throw EventBus.<RuntimeException>sneaky(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        };
        add(new Listener(type, filter, ann.priority(), ann.receiveCanceled(), call, order.incrementAndGet()));
    }

    // Forge: the listener's generic argument must be the event's getGenericType(); <?> (or a raw type) takes any.
    private static Type genericFilter(Type param) {
        if (!(param instanceof ParameterizedType p)) return ANY;
        Type arg = p.getActualTypeArguments()[0];
        if (arg instanceof ParameterizedType pa) return pa.getRawType();
        if (arg instanceof WildcardType w && w.getLowerBounds().length == 0 && w.getUpperBounds().length == 1 && w.getUpperBounds()[0] == Object.class)
            return ANY;
        return arg;
    }

    @SuppressWarnings("unchecked")
    private static <X extends Throwable> X sneaky(Throwable t) throws X { throw (X) t; }

    @SuppressWarnings("unchecked")
    @Override public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, false, (Class<T>) eventTypeOf(consumer), consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        if (GenericEvent.class.isAssignableFrom(eventType))
            throw new IllegalArgumentException("Generic event listeners must be @SubscribeEvent methods (this bus has no addGenericListener)");
        if (!markerType.isAssignableFrom(eventType))
            throw new IllegalArgumentException("Listener for event " + eventType + " takes an argument that is not a subtype of the base type " + markerType);
        @SuppressWarnings("unchecked") Consumer<Event> call = (Consumer<Event>) consumer;
        add(new Listener(eventType, null, priority, receiveCancelled, call, order.incrementAndGet()));
    }

    /** The event type of a lambda or method reference, read from the ClassCastException its own cast throws on an Object. */
    @SuppressWarnings("unchecked")
    static Class<?> eventTypeOf(Consumer<?> consumer) {
        // Unlike Forge, which resolves the consumer's generic parameter reflectively, this calls
        // the consumer once with a plain Object and reads the target class from the cast failure's
        // message; if that message lacks the expected wording or names a non-Event class, the
        // method throws instead.
        try {
            ((Consumer<Object>) consumer).accept(new Object());
        } catch (ClassCastException e) {
            String msg = String.valueOf(e.getMessage());
            String marker = " cannot be cast to class ";
            int at = msg.indexOf(marker);
            if (at >= 0) {
                String name = msg.substring(at + marker.length()).split(" ", 2)[0];
                try {
                    Class<?> type = Class.forName(name, false, consumer.getClass().getClassLoader());
                    if (Event.class.isAssignableFrom(type)) return type;
                } catch (ClassNotFoundException ignored) {}
            }
        }
        throw new IllegalArgumentException("Cannot tell the event type of listener " + consumer
                + "; use addListener(priority, receiveCancelled, eventType, consumer)");
    }

    private void add(Listener listener) {
        listeners.add(listener);
        byEvent.clear();
    }

    @Override
    public boolean post(Event event) {
        Listener[] list = byEvent.computeIfAbsent(event.getClass(), this::collect);
        for (Listener l : list) {
            // A raw or <?> listener parameter gives ANY and matches every generic type; otherwise
            // the event's getGenericType must be the very same Type object, so a listener for List
            // matches an event whose generic type is List.class but not a subclass of it.
            if (l.filter != null && l.filter != ANY && ((GenericEvent<?>) event).getGenericType() != l.filter) continue;
            if (event.isCanceled() && !l.receiveCanceled) continue;
            l.call.accept(event);
        }
        return event.isCancelable() && event.isCanceled();
    }

    private Listener[] collect(Class<?> eventClass) {
        return listeners.stream().filter(l -> l.eventType.isAssignableFrom(eventClass))
                .sorted(Comparator.comparing(Listener::priority).thenComparingLong(Listener::order))
                .toArray(Listener[]::new);
    }
}
