// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.shaders.Uniform (dream_sakura host): a named uniform that keeps its values.
package com.mojang.blaze3d.shaders;

public class Uniform extends AbstractUniform {
    private final String name;
    private final String type;
    private final int count;
    private final float[] floats;
    private final int[] ints;

    public Uniform(String name, String type, int count) {
        this.name = name; this.type = type; this.count = count;
        this.floats = new float[Math.max(count, 16)];
        this.ints = new int[Math.max(count, 4)];
    }

    public String getName() { return name; }
    public String type() { return type; }
    public int count() { return count; }
    public float[] floats() { return floats.clone(); }
    public int[] ints() { return ints.clone(); }

    @Override public void m_5985_(float x) { floats[0] = x; }
    @Override public void m_7971_(float x, float y) { floats[0] = x; floats[1] = y; }
    @Override public void m_5889_(float x, float y, float z) { floats[0] = x; floats[1] = y; floats[2] = z; }
    @Override public void m_5805_(float x, float y, float z, float w) { floats[0] = x; floats[1] = y; floats[2] = z; floats[3] = w; }
    @Override public void m_5941_(float[] values) { System.arraycopy(values, 0, floats, 0, Math.min(values.length, floats.length)); }
    @Override public void m_142617_(int x) { ints[0] = x; }

    @Override public String toString() { return name + "(" + type + ")"; }
}
