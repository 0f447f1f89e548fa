/*
 * Implements a gradient text effect whose colours come from a GradientSpec. The Builder collects
 * colours, speed and spread, and turns them into a closed palette. It then registers a
 * GradientEffect under an id derived from those values and returns a Style carrying that id. When
 * text using that Style is drawn, render hands each glyph separately to the renderer together with
 * the spec, moving the pen and the character index forward between glyphs.
 */
package com.core.dream_sakura.api.font;

import java.util.Arrays;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

/**
 * 多色动态渐变 {@link FontEffect}（声明式构造）。
 *
 * <pre>{@code
 * Component t1 = Component.literal("动态渐变样式")
 *         .withStyle(GradientEffect.builder()
 *                 .colors(0xFF66CC, 0x66FFDD, 0xBB66FF)   // 至少 2 个颜色
 *                 .speed(1.0)                              // 时间流速倍率
 *                 .spread(0.1)                             // 相邻字符相位差，0=整串同步
 *                 .build());
 * }</pre>
 */
public final class GradientEffect implements FontEffect {

    private final ResourceLocation id;
    private final GradientSpec spec;

    private GradientEffect(ResourceLocation id, GradientSpec spec) {
        this.id = id;
        this.spec = spec;
    }

    /** 开启声明式构造。 */
    public static Builder builder() {
        return new Builder();
    }

    @Override public ResourceLocation id() { return id; }

    @Override
    public void render(FontEffectContext ctx) {
        // 逐字交给 drawInternal，按渐变规格着色
        for (FontEffectContext.Glyph g : ctx.glyphs) {
            // Each glyph becomes a one-character sequence, so it is drawn at its own pen position
            // with its own character index.
            FormattedCharSequence seq = FormattedCharSequence.m_13714_(
                    String.valueOf(g.ch()), g.style());
            ctx.renderer.drawInternal(seq, ctx.penX, ctx.y, -1,
                    ctx.dropShadow, ctx.matrix, ctx.buffers, ctx.mode,
                    ctx.backgroundColor, ctx.packedLight, ctx.charIndex, false, spec);
            ctx.penX += ctx.advanceOf(g.ch());
            ctx.charIndex++;
        }
    }

    /** 渐变链式构造器（只持数据 + 字段链式，build 时注册并返回 Style）。 */
    public static final class Builder {
        private int[] colors;
        /**
         * These defaults equal the values that speed(1.0) and spread(0.1) would set.
         */
        private float timeFactor = 0.001F;
        private float indexFactor = 0.1F;

        private Builder() {}

        public Builder colors(int... colors) { this.colors = colors; return this; }
        /**
         * speed scales the base rate 0.001, e.g. speed(2.0) gives a timeFactor of 0.002, which is
         * one full palette cycle per 500 time units in GradientSpec.computeColor.
         */
        public Builder speed(double speed) { this.timeFactor = (float) (0.001 * speed); return this; }
        public Builder spread(double spread) { this.indexFactor = (float) spread; return this; }

        /** 构建、注册并返回可用的 Style。 */
        public Style build() {
            if (colors == null || colors.length < 2) {
                throw new IllegalArgumentException("渐变至少需要 2 个颜色");
            }
            int[] palette = new int[colors.length + 1];
            for (int i = 0; i < colors.length; i++) {
                // Alpha is forced to opaque and the caller's high byte is discarded, e.g.
                // 0x80FF66CC becomes 0xFFFF66CC.
                palette[i] = 0xFF000000 | (colors[i] & 0x00FFFFFF);
            }
            // Repeating the first colour at the end makes the palette loop, so t wrapping from 1
            // back to 0 causes no colour jump; two colours give three entries.
            palette[colors.length] = palette[0]; // 闭合至首色
            // 同一规格得到同一 id：重复构建只覆盖注册，不会让注册表无限增长
            ResourceLocation id = new ResourceLocation("dream_sakura", "gradient/"
                    + Arrays.stream(palette).mapToObj(Integer::toHexString).collect(Collectors.joining("_"))
                    + "/" + Integer.toHexString(Float.floatToIntBits(timeFactor))
                    + "_" + Integer.toHexString(Float.floatToIntBits(indexFactor)));
            FontEffectRegistry.register(new GradientEffect(id,
                    new GradientSpec(palette, timeFactor, indexFactor)));
            return Style.f_131099_.m_131150_(id);
        }
    }

}
