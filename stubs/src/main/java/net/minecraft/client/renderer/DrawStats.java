// Host part of the stand-in game (dream_sakura host): what was rendered. frame() = vertices submitted per RenderType name since the last
// reset() (vertices built with the Tesselator's own begin count under "tesselator").
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public final class DrawStats {
    private static final Map<String, Integer> SUBMITTED = new ConcurrentHashMap<>();

    private DrawStats() {}

    public static Map<String, Integer> frame() { return new TreeMap<>(SUBMITTED); }

    public static void reset() { SUBMITTED.clear(); }

    public static void submitted(String name) { SUBMITTED.merge(name, 1, Integer::sum); }
}
