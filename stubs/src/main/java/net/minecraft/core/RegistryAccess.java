// Stand-in for Minecraft 1.20.1's net.minecraft.core.RegistryAccess (dream_sakura host): the damage_type registry, vanilla's
// built-in types plus every data/<ns>/damage_type/<path>.json on the classpath (which may replace a vanilla one).
package net.minecraft.core;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageScaling;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;

public interface RegistryAccess {
    <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key); // registry

    default <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) { // registryOrThrow
        return this.<E>m_6632_(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    interface Frozen extends RegistryAccess {}

    /** Host: a frozen access with the damage_type registry, read anew on each call. */
    static Frozen createHostAccess() {
        MappedRegistry<DamageType> damageTypes = new MappedRegistry<>(Registries.f_268580_);
        DamageTypes.bootstrap(damageTypes);
        HostData.loadDamageTypes(damageTypes);
        damageTypes.m_203521_();
        Map<ResourceKey<?>, Registry<?>> registries = new LinkedHashMap<>();
        // Only damage_type is present, so m_6632_ gives an empty Optional for any other registry
        // key and m_175515_ throws, while the game's frozen access holds every registry.
        registries.put(Registries.f_268580_, damageTypes);
        return new Frozen() {
            @Override
            @SuppressWarnings("unchecked")
            public <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key) {
                return Optional.ofNullable((Registry<E>) registries.get(key));
            }
            @Override public String toString() { return "RegistryAccess" + registries.keySet(); }
        };
    }
}

/** Reading data files from the classpath (directories and jars). */
final class HostData {
    private static final Pattern DAMAGE_TYPE_FILE = Pattern.compile("data/([a-z0-9_.-]+)/damage_type/([a-z0-9_./-]+)\\.json");

    private HostData() {}

    static void loadDamageTypes(MappedRegistry<DamageType> registry) {
        Map<ResourceLocation, URL> files = new TreeMap<>();
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = RegistryAccess.class.getClassLoader();
        try {
            for (String root : new String[]{"data", "data/"}) {
                Enumeration<URL> roots = cl.getResources(root);
                while (roots.hasMoreElements()) scanRoot(roots.nextElement(), files);
            }
            for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) { // jars without directory entries
                if (entry.endsWith(".jar") && Files.isRegularFile(Paths.get(entry))) scanJar(Paths.get(entry), files);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not list data files", e);
        }
        for (Map.Entry<ResourceLocation, URL> e : files.entrySet()) {
            try (InputStream in = e.getValue().openStream(); Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                registry.register(ResourceKey.m_135785_(Registries.f_268580_, e.getKey()), parse(JsonParser.parseReader(r).getAsJsonObject()));
            } catch (IOException | RuntimeException ex) {
                throw new IllegalStateException("Bad damage type file " + e.getValue() + ": " + ex.getMessage(), ex);
            }
        }
    }

    private static void scanRoot(URL root, Map<ResourceLocation, URL> out) throws IOException {
        if ("file".equals(root.getProtocol())) {
            Path dir;
            try { dir = Paths.get(root.toURI()); } catch (URISyntaxException e) { return; }
            Path base = dir.getParent();
            try (Stream<Path> walk = Files.walk(dir)) {
                walk.filter(Files::isRegularFile).forEach(p -> {
                    String rel = base.relativize(p).toString().replace('\\', '/');
                    try { add(rel, p.toUri().toURL(), out); } catch (IOException e) { throw new UncheckedIOException(e); }
                });
            }
        } else if ("jar".equals(root.getProtocol())) {
            JarURLConnection conn = (JarURLConnection) root.openConnection();
            try { scanJar(Paths.get(conn.getJarFileURL().toURI()), out); } catch (URISyntaxException e) { /* not a local jar */ }
        }
    }

    private static void scanJar(Path file, Map<ResourceLocation, URL> out) throws IOException {
        String jarUrl = file.toUri().toURL().toString();
        try (JarFile jar = new JarFile(file.toFile())) {
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                if (!entry.isDirectory()) add(entry.getName(), new URL("jar:" + jarUrl + "!/" + entry.getName()), out);
            }
        }
    }

    private static void add(String path, URL url, Map<ResourceLocation, URL> out) {
        Matcher m = DAMAGE_TYPE_FILE.matcher(path);
        // The first URL found for an id is kept, so a classpath directory scanned earlier shadows
        // a later one or a jar. Ids are then registered in sorted order after the built-in
        // bootstrap, so an equal id replaces the vanilla entry.
        if (m.matches()) out.putIfAbsent(new ResourceLocation(m.group(1), m.group(2)), url);
    }

    /** The damage type JSON: message_id, scaling, exhaustion (effects and death_message_type are not kept). */
    static DamageType parse(JsonObject json) {
        return new DamageType(json.get("message_id").getAsString(),
                DamageScaling.valueOf(json.get("scaling").getAsString().toUpperCase(Locale.ROOT)), json.get("exhaustion").getAsFloat());
    }
}
