// Stand-in for Forge 47's net.minecraftforge.common.util.LazyOptional (dream_sakura host): a capability value resolved
// on first use, empty once invalidated.
package net.minecraftforge.common.util;

import java.util.Objects;
import java.util.Optional;
import javax.annotation.Nullable;

public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    @Nullable private final NonNullSupplier<T> supplier;
    private final Object lock = new Object();
    private volatile T resolved;
    /**
     * Nothing here sets this false: the stub has no invalidate, orElse, orElseGet, orElseThrow,
     * filter or invalidation listeners, which Forge's LazyOptional provides.
     */
    private volatile boolean isValid = true;

    private LazyOptional(@Nullable NonNullSupplier<T> supplier) { this.supplier = supplier; }

    public static <T> LazyOptional<T> of(@Nullable NonNullSupplier<T> supplier) { return supplier == null ? empty() : new LazyOptional<>(supplier); }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }

    @Nullable
    private T getValue() {
        if (!isValid || supplier == null) return null;
        if (resolved == null) {
            synchronized (lock) {
                if (resolved == null) {
                    T value = supplier.get();
                    if (value == null) throw new IllegalStateException("Supplier should not return null value");
                    resolved = value;
                }
            }
        }
        return resolved;
    }

    public boolean isPresent() { return supplier != null && isValid; }

    public void ifPresent(NonNullConsumer<? super T> consumer) {
        Objects.requireNonNull(consumer);
        T value = getValue();
        if (value != null) consumer.accept(value);
    }

    public <U> Optional<U> map(NonNullFunction<? super T, ? extends U> mapper) {
        Objects.requireNonNull(mapper);
        return isPresent() ? Optional.of(mapper.apply(getValue())) : Optional.empty();
    }

    public Optional<T> resolve() { return isPresent() ? Optional.of(getValue()) : Optional.empty(); }

}
