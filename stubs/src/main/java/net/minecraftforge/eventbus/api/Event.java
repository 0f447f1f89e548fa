// Stand-in for Forge 47's net.minecraftforge.eventbus.api.Event (dream_sakura host).
package net.minecraftforge.eventbus.api;

public class Event {
    public enum Result { DENY, DEFAULT, ALLOW }

    private static final ClassValue<Boolean> CANCELABLE = new ClassValue<>() {
        @Override protected Boolean computeValue(Class<?> type) { return annotated(type, Cancelable.class); }
    };

    private boolean canceled;
    private Result result = Result.DEFAULT;

    public Event() {}

    // Forge's transformer makes the annotated class and its subclasses answer true.
    private static boolean annotated(Class<?> type, Class<? extends java.lang.annotation.Annotation> annotation) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) if (c.isAnnotationPresent(annotation)) return true;
        return false;
    }

    public boolean isCancelable() { return CANCELABLE.get(getClass()); }
    public boolean isCanceled() { return canceled; }
    public void setCanceled(boolean cancel) {
        if (!isCancelable())
            throw new UnsupportedOperationException("Attempted to call Event#setCanceled() on a non-cancelable event of type: " + getClass().getCanonicalName());
        canceled = cancel;
    }

    public Result getResult() { return result; }
    public void setResult(Result value) { result = value; }
}
