/*
 * Maps a time, a character index and a local phase to an opaque colour. It walks a palette with
 * cosine easing between neighbouring entries, then brightens the result towards blue and white in
 * the middle of the cycle.
 */
package com.core.dream_sakura.api.font;

import net.minecraft.util.Mth;

/**
 * 多色渐变调色板采样。
 */
public final class GradientSpec {

    private final int[] palette;
    private final float timeFactor;
    private final float indexFactor;

    public GradientSpec(int[] palette, float timeFactor, float indexFactor) {
        if (palette == null || palette.length < 2) {
            throw new IllegalArgumentException("调色板至少需要 2 个颜色");
        }
        this.palette = palette.clone();
        this.timeFactor = timeFactor;
        this.indexFactor = indexFactor;
    }

    public GradientSpec reversed() {
        int[] rev = new int[palette.length];
        for (int i = 0; i < palette.length; i++) {
            rev[i] = palette[palette.length - 1 - i];
        }
        return new GradientSpec(rev, timeFactor, indexFactor);
    }

    /** 按时间 / 字符索引 / 局部相位采样调色板，含中段提亮。 */
    public int computeColor(long time, int index, float localPhase) {
        // Java's % keeps the sign of the left operand, so a negative sum gives a negative t, which
        // the next step moves back into the range 0 to 1.
        float t = (time * timeFactor + (index + localPhase) * indexFactor) % 1.0f;
        if (t < 0) {
            t++;
        }

        // 分段 + 余弦缓插，仅颜色
        float segment = 1.0f / (palette.length - 1);
        int i = (int) (t / segment);
        // Guards against t values so close to 1 that rounding would pick the last palette entry,
        // which has no successor.
        if (i >= palette.length - 1) i = palette.length - 2;

        float f = (t - i * segment) / segment;
        // Cosine easing: with three palette entries, segment is 0.5, and t = 0.3 gives i = 0, f =
        // 0.6 and smooth of about 0.65.
        float smooth = (float) (1.0 - Math.cos(f * Math.PI)) / 2.0f;

        int c1 = palette[i];
        int c2 = palette[i+1];

        int r = (int) Mth.m_14179_(smooth, (c1 >> 16) & 0xFF, (c2 >> 16) & 0xFF);
        int g = (int) Mth.m_14179_(smooth, (c1 >> 8) & 0xFF, (c2 >> 8) & 0xFF);
        int b = (int) Mth.m_14179_(smooth, c1 & 0xFF, c2 & 0xFF);

        // 提亮：t 居中时峰值最大，偏蓝白
        float boost = (float) Math.pow(Math.sin(t * Math.PI), 4.0) * 15.0f;

        r = Math.min(255, r + (int) (boost * 0.6f)); // 红少加 -> 整体往蓝白方向提亮
        g = Math.min(255, g + (int) (boost * 1.0f));
        b = Math.min(255, b + (int) (boost * 1.2f));

        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

}
