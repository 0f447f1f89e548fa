// Host-only (dream_sakura host): what was rendered. frame() = vertices submitted per RenderType name since the last reset()
// (vertices built with the Tesselator's own begin count under "tesselator"); drawn() = vertices of the batches actually
// ended and drawn (endBatch / Tesselator.end); draws() = number of those draw calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public final class DrawStats {
    private static final Map<String, Integer> SUBMITTED = new ConcurrentHashMap<>();
    private static final Map<String, Integer> DRAWN = new ConcurrentHashMap<>();
    private static final Map<String, Integer> DRAWS = new ConcurrentHashMap<>();

    private DrawStats() {}

    public static Map<String, Integer> frame() { return new TreeMap<>(SUBMITTED); }
    public static Map<String, Integer> drawn() { return new TreeMap<>(DRAWN); }
    public static Map<String, Integer> draws() { return new TreeMap<>(DRAWS); }
    public static int total() { return SUBMITTED.values().stream().mapToInt(Integer::intValue).sum(); }

    public static void reset() { SUBMITTED.clear(); DRAWN.clear(); DRAWS.clear(); }

    public static void submitted(String name, int vertices) { SUBMITTED.merge(name, vertices, Integer::sum); }

    public static void drawn(BufferBuilder.RenderedBuffer buffer) {
        if (buffer.vertexCount() == 0) return;
        DRAWN.merge(buffer.label(), buffer.vertexCount(), Integer::sum);
        DRAWS.merge(buffer.label(), 1, Integer::sum);
    }
}
