// Stand-in for Forge 47's net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent (dream_sakura host): enqueueWork
// queues work that the host runs on its main thread after posting the event, with host$runEnqueuedWork().
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Supplier;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class ParallelDispatchEvent extends Event implements IModBusEvent {
    private record Work<T>(Supplier<T> task, CompletableFuture<T> future) {}

    private final ConcurrentLinkedQueue<Work<?>> queue = new ConcurrentLinkedQueue<>();

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        return enqueueWork(() -> { work.run(); return null; });
    }

    public <T> CompletableFuture<T> enqueueWork(Supplier<T> work) {
        Work<T> w = new Work<>(work, new CompletableFuture<>());
        queue.add(w);
        return w.future();
    }

    /** Host: runs the queued work in order; like Forge's deferred work queue, a failing task fails loading after the others ran. */
    public void host$runEnqueuedWork() {
        List<Throwable> errors = new ArrayList<>();
        Work<?> w;
        while ((w = queue.poll()) != null) run(w, errors);
        if (!errors.isEmpty()) {
            RuntimeException failure = new RuntimeException("Mod loading failed: a deferred work task threw", errors.get(0));
            errors.stream().skip(1).forEach(failure::addSuppressed);
            throw failure;
        }
    }

    private static <T> void run(Work<T> w, List<Throwable> errors) {
        try {
            w.future().complete(w.task().get());
        } catch (Throwable t) {
            w.future().completeExceptionally(t);
            errors.add(t);
        }
    }
}
