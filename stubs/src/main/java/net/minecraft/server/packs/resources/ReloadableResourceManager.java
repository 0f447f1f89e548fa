// Stand-in for Minecraft 1.20.1's net.minecraft.server.packs.resources.ReloadableResourceManager (dream_sakura host).
// Host version: the resource packs are the classpath (assets/<ns>/<path> in every directory or jar on it).
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.Executor;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.InactiveProfiler;

public class ReloadableResourceManager implements ResourceManager, AutoCloseable {
    private final ClassLoader loader;
    private final List<PreparableReloadListener> listeners = new ArrayList<>();

    public ReloadableResourceManager() {
        this(Thread.currentThread().getContextClassLoader() != null ? Thread.currentThread().getContextClassLoader() : ReloadableResourceManager.class.getClassLoader());
    }

    public ReloadableResourceManager(ClassLoader loader) { this.loader = loader; }

    public void m_7217_(PreparableReloadListener listener) { listeners.add(listener); }

    public List<PreparableReloadListener> listeners() { return Collections.unmodifiableList(listeners); }

    /** Host: runs every registered listener like a resource reload: all prepare phases first, then the apply phases in order. */
    public void reload() {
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

    private static String sourceOf(URL url) {
        String s = url.toString();
        int i = s.indexOf("!/");
        return i >= 0 ? s.substring(0, i) : s;
    }

    @Override
    public Optional<Resource> m_213713_(ResourceLocation location) {
        URL url = loader.getResource(path(location));
        return url == null ? Optional.empty() : Optional.of(new Resource(sourceOf(url), url::openStream));
    }

    @Override
    public List<Resource> m_213829_(ResourceLocation location) {
        List<Resource> out = new ArrayList<>();
        try {
            for (Enumeration<URL> e = loader.getResources(path(location)); e.hasMoreElements(); ) {
                URL url = e.nextElement();
                out.add(new Resource(sourceOf(url), url::openStream));
            }
        } catch (IOException e) { throw new UncheckedIOException(e); }
        return out;
    }

    /** Every entry below "assets/" of each classpath root: (jar file or directory, relative names). */
    private List<String> assetEntries() {
        List<String> names = new ArrayList<>();
        try {
            for (Enumeration<URL> e = loader.getResources("assets"); e.hasMoreElements(); ) {
                URL url = e.nextElement();
                if ("file".equals(url.getProtocol())) {
                    Path root = Paths.get(url.toURI());
                    try (Stream<Path> s = Files.walk(root)) {
                        s.filter(Files::isRegularFile).forEach(p -> names.add(root.relativize(p).toString().replace('\\', '/')));
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    JarURLConnection c = (JarURLConnection) url.openConnection();
                    c.setUseCaches(false);
                    try (JarFile jar = c.getJarFile()) {
                        for (Enumeration<JarEntry> je = jar.entries(); je.hasMoreElements(); ) {
                            JarEntry entry = je.nextElement();
                            if (!entry.isDirectory() && entry.getName().startsWith("assets/")) names.add(entry.getName().substring(7));
                        }
                    }
                }
            }
        } catch (IOException e) { throw new UncheckedIOException(e);
        } catch (URISyntaxException e) { throw new IllegalStateException(e); }
        return names;
    }

    @Override
    public Set<String> m_7187_() {
        Set<String> out = new TreeSet<>();
        for (String n : assetEntries()) { int i = n.indexOf('/'); if (i > 0) out.add(n.substring(0, i)); }
        return out;
    }

    @Override
    public Map<ResourceLocation, Resource> m_214159_(String directory, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> out = new TreeMap<>();
        for (String n : assetEntries()) {
            int i = n.indexOf('/');
            if (i <= 0) continue;
            String ns = n.substring(0, i), p = n.substring(i + 1);
            if (!p.startsWith(directory + "/")) continue;
            ResourceLocation rl = ResourceLocation.m_135820_(ns + ":" + p);
            if (rl != null && !out.containsKey(rl) && filter.test(rl)) m_213713_(rl).ifPresent(r -> out.put(rl, r));
        }
        return out;
    }

    @Override public void close() { listeners.clear(); }
}
