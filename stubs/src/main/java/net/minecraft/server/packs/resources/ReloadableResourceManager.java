// Stand-in for Minecraft 1.20.1's net.minecraft.server.packs.resources.ReloadableResourceManager (dream_sakura host).
// Host version: the resource packs are the classpath (assets/<ns>/<path> in every directory or jar on it).
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.Executor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.InactiveProfiler;

public class ReloadableResourceManager implements ResourceManager {
    private final ClassLoader loader;
    private final List<PreparableReloadListener> listeners = new ArrayList<>();

    public ReloadableResourceManager() {
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        this.loader = context != null ? context : ReloadableResourceManager.class.getClassLoader();
    }

    public void m_7217_(PreparableReloadListener listener) { listeners.add(listener); }

    /** Host: runs every registered listener like a resource reload: all prepare phases first, then the apply phases in order. */
    public void reload() {
        // Everything runs on the calling thread: background work runs inline and game-thread tasks
        // are drained from a local queue, unlike Minecraft's asynchronous reload on its executors.
        ArrayDeque<Runnable> gameQueue = new ArrayDeque<>();
        Executor background = Runnable::run, game = gameQueue::add;
        List<CompletableFuture<Object>> gates = new ArrayList<>();
        List<CompletableFuture<Void>> done = new ArrayList<>();
        for (PreparableReloadListener l : List.copyOf(listeners)) {
            CompletableFuture<Object> gate = new CompletableFuture<>();
            gates.add(gate);
            PreparableReloadListener.PreparationBarrier barrier = new PreparableReloadListener.PreparationBarrier() {
                @Override public <T> CompletableFuture<T> m_6769_(T value) { return gate.thenApply(x -> value); }
            };
            done.add(l.m_5540_(barrier, this, InactiveProfiler.f_18554_, InactiveProfiler.f_18554_, background, game));
        }
        for (CompletableFuture<Object> gate : gates) gate.complete(null);
        while (!gameQueue.isEmpty()) gameQueue.poll().run();
        for (CompletableFuture<Void> f : done) {
            try { f.join(); } catch (CompletionException e) { throw e.getCause() instanceof RuntimeException r ? r : e; }
        }
    }

    private String path(ResourceLocation location) { return "assets/" + location.getNamespace() + "/" + location.getPath(); }

    @Override
    public Optional<Resource> m_213713_(ResourceLocation location) {
        // The first match on the classpath wins, where Minecraft takes the highest-priority pack.
        URL url = loader.getResource(path(location));
        return url == null ? Optional.empty() : Optional.of(new Resource(url::openStream));
    }
}
