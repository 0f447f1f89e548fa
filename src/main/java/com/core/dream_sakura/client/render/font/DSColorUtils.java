/*
 * Builds packed ARGB colors for animated text: a cosine-eased walk through a palette, a
 * per-channel mix of two colors, a pulse between two fixed colors whose phase shifts per
 * character, and a palette gradient that scrolls with time and horizontal position.
 */
package com.core.dream_sakura.client.render.font;

import net.minecraft.util.Mth;

public class DSColorUtils {

    public static int lerpPaletteColor(float t, int[] palette) {
        if (palette.length == 0) return 0;

        // The range 0..1 is split into length-1 equal segments. For example, three colors and t =
        // 0.75 give segmentLength 0.5, index 1 and localT 0.5, and the cosine easing keeps 0.5, so
        // the result is an even mix of entries 1 and 2. With a single color the division gives
        // infinity and index 0, so that color is returned.
        float segmentLength = 1.0f / (palette.length - 1);
        int index = (int) (t / segmentLength);
        // This check comes after index is computed because the int cast rounds negative quotients
        // toward zero. Any t of 1 or more is caught by the next check.
        if (t <= 0) return palette[0];
        if (index >= palette.length - 1) return palette[palette.length - 1];

        float localT = (t - (index * segmentLength)) / segmentLength;
        float smoothT = (float) (1.0 - Math.cos(localT * Math.PI)) / 2.0f;
        return lerpColor(palette[index], palette[index + 1], smoothT);
    }

    public static int lerpColor(int c1, int c2, float t) {
        // Each 8-bit channel is extracted and passed with t to Mth.m_14179_, truncated to int, and
        // repacked into its original position.
        int a = (int) Mth.m_14179_(t, (c1 >> 24) & 0xFF, (c2 >> 24) & 0xFF);
        int r = (int) Mth.m_14179_(t, (c1 >> 16) & 0xFF, (c2 >> 16) & 0xFF);
        int g = (int) Mth.m_14179_(t, (c1 >> 8) & 0xFF, (c2 >> 8) & 0xFF);
        int b = (int) Mth.m_14179_(t, c1 & 0xFF, c2 & 0xFF);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * One full cycle takes 1000 time units, and each index shifts the phase by 0.18. The first
     * half ramps from dark to light and the second half ramps back, then alpha is forced to 0x55.
     */
    public static int computeBlackWhiteGlow(long time, int index) {
        float speed = 0.001f;
        float offset = index * 0.18f;
        float cycleTime = (time * speed + offset) % 1.0f;

        int dark = 0xFF4B0082;
        int light = 0xFF9B59FF;

        int glowColor;
        if (cycleTime < 0.5f) {
            float t = cycleTime * 2.0f;
            glowColor = lerpColor(dark, light, t);
        } else {
            float t = (cycleTime - 0.5f) * 2.0f;
            glowColor = lerpColor(light, dark, t);
        }

        return 0x55000000 | (glowColor & 0xFFFFFF);
    }

    public static int computeGlobalGradientColor(long time, float globalX, float charWidth, int[] palette, float timeFactor, float spaceFactor, int alpha) {
        float widthIndex = globalX / charWidth;
        // A negative sum stays negative after %, and lerpPaletteColor maps it to the first palette
        // color.
        float t = (time * timeFactor + widthIndex * spaceFactor) % 1.0f;
        int rgb = lerpPaletteColor(t, palette);
        return (alpha << 24) | (rgb & 0xFFFFFF);
    }
}
