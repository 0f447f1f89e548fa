// Stand-in for Minecraft 1.20.1's net.minecraft.resources.ResourceLocation (dream_sakura host).
package net.minecraft.resources;

import javax.annotation.Nullable;

public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        this.namespace = namespace.isEmpty() ? "minecraft" : namespace;
        this.path = path;
        // Bad characters throw IllegalArgumentException here, where Minecraft throws
        // ResourceLocationException, a RuntimeException, so a catch for that type will not see
        // these.
        if (!isValidNamespace(this.namespace)) throw new IllegalArgumentException("Non [a-z0-9_.-] character in namespace of location: " + this.namespace + ":" + path);
        if (!isValidPath(path)) throw new IllegalArgumentException("Non [a-z0-9/._-] character in path of location: " + this.namespace + ":" + path);
    }

    public ResourceLocation(String location) { this(split(location)[0], split(location)[1]); }

    private static String[] split(String s) {
        int i = s.indexOf(':');
        return i >= 0 ? new String[]{s.substring(0, i), s.substring(i + 1)} : new String[]{"minecraft", s};
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) { return new ResourceLocation(namespace, path); }

    public static ResourceLocation parse(String location) { return new ResourceLocation(location); }

    @Nullable
    public static ResourceLocation m_135820_(String location) {
        String[] p = split(location);
        String ns = p[0].isEmpty() ? "minecraft" : p[0];
        return isValidNamespace(ns) && isValidPath(p[1]) ? new ResourceLocation(ns, p[1]) : null;
    }

    private static boolean isValidNamespace(String s) {
        for (int i = 0; i < s.length(); i++) { char c = s.charAt(i); if (!(c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) return false; }
        return true;
    }

    private static boolean isValidPath(String s) {
        for (int i = 0; i < s.length(); i++) { char c = s.charAt(i); if (!(c == '_' || c == '-' || c == '.' || c == '/' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) return false; }
        return true;
    }

    public String getNamespace() { return namespace; }
    public String getPath() { return path; }

    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) { return this == o || (o instanceof ResourceLocation r && namespace.equals(r.namespace) && path.equals(r.path)); }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public int compareTo(ResourceLocation o) { int c = path.compareTo(o.path); return c != 0 ? c : namespace.compareTo(o.namespace); }
}
