// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.Tesselator (dream_sakura host).
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.DrawStats;

public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder builder;

    public Tesselator(int capacity) { this.builder = new BufferBuilder(capacity, "tesselator"); }
    public Tesselator() { this(2097152); }

    public static Tesselator m_85913_() { return INSTANCE; }

    public BufferBuilder m_85915_() { return builder; }

    /** end(): finishes the builder and "draws" it with the current shader. */
    public void m_85914_() { DrawStats.drawn(builder.m_231175_()); }
}
