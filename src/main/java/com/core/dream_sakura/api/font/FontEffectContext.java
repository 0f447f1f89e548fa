/*
 * Bundles everything an effect needs to draw one run of glyphs: the glyphs, pen position,
 * transform, buffers, colours, light, time and the renderer. penX and charIndex are the only
 * mutable fields, and an effect such as GradientEffect advances them glyph by glyph while it
 * draws.
 */
package com.core.dream_sakura.api.font;

import com.core.dream_sakura.client.render.font.DSFontRenderer;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Style;

import org.joml.Matrix4f;

public final class FontEffectContext {

    /**
     * Each glyph is a single Java char with its own Style, so a supplementary character spans two
     * glyphs.
     */
    public record Glyph(char ch, Style style) {}

    public final List<Glyph> glyphs;
    public float penX; // 可变：实现可逐字推进 pen
    public final float y;
    public final Matrix4f matrix;
    public final MultiBufferSource buffers;
    public final Font.DisplayMode mode;
    public final int backgroundColor;
    public final int packedLight;
    /** 该段颜色的 RGB。 */
    public final int baseRgb;
    public final boolean dropShadow;
    public final long time;
    /**
     * Running character index for the run; GradientEffect increments it once per glyph, so
     * neighbouring glyphs receive consecutive indexes.
     */
    public int charIndex;
    public final DSFontRenderer renderer;

    public FontEffectContext(List<Glyph> glyphs, float penX, float y,
                              Matrix4f matrix, MultiBufferSource buffers, Font.DisplayMode mode,
                              int backgroundColor, int packedLight, int baseRgb, boolean dropShadow,
                              long time, int charIndex, DSFontRenderer renderer) {
        this.glyphs = glyphs;
        this.penX = penX;
        this.y = y;
        this.matrix = matrix;
        this.buffers = buffers;
        this.mode = mode;
        this.backgroundColor = backgroundColor;
        this.packedLight = packedLight;
        this.baseRgb = baseRgb;
        this.dropShadow = dropShadow;
        this.time = time;
        this.charIndex = charIndex;
        this.renderer = renderer;
    }

    /** 单个字符的宽度。 */
    public float advanceOf(char ch) {
        return renderer.m_92895_(String.valueOf(ch));
    }

    /** 该段文字。 */
    public String text() {
        StringBuilder sb = new StringBuilder(glyphs.size());
        for (Glyph g : glyphs) {
            sb.append(g.ch());
        }
        return sb.toString();
    }

}
