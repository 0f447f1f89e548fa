// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.Tesselator (dream_sakura host).
package com.mojang.blaze3d.vertex;

public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder builder = new BufferBuilder(2097152, "tesselator");

    public static Tesselator m_85913_() { return INSTANCE; }

    public BufferBuilder m_85915_() { return builder; }

    /** end(): finishes the builder ("draws" it). */
    public void m_85914_() { builder.m_231175_(); }
}
