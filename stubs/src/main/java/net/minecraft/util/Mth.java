// Stand-in for Minecraft 1.20.1's net.minecraft.util.Mth (dream_sakura host).
package net.minecraft.util;

public class Mth {
    private static final float[] SIN = new float[65536];
    static { for (int i = 0; i < SIN.length; i++) SIN[i] = (float) Math.sin(i * Math.PI * 2.0 / 65536.0); }

    public static float m_14031_(float v) { return SIN[(int) (v * 10430.378F) & 65535]; }
    public static float m_14089_(float v) { return SIN[(int) (v * 10430.378F + 16384.0F) & 65535]; }
    public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static int m_14167_(float v) { int i = (int) v; return v > i ? i + 1 : i; }
}
