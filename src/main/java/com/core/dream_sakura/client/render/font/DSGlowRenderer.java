/*
 * Draws text twice through DSFontRenderer.drawInternal: first a glow copy offset slightly in x, y
 * and depth, then the text itself. In NORMAL mode, or with a buffer that is not a BufferSource,
 * both passes go straight into the given buffer. Otherwise, pending batches are flushed and the
 * glow pass is flushed on its own glow layer before the main pass. Both methods cast the font, so
 * it must be a DSFontRenderer.
 */
package com.core.dream_sakura.client.render.font;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.font.FontSet;
import net.minecraft.client.gui.font.glyphs.BakedGlyph;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;

public class DSGlowRenderer {

    public static void renderGlowLayer(
            Font font,
            FormattedCharSequence text,
            float x, float y,
            int color,
            Matrix4f pose,
            MultiBufferSource buffer,
            Font.DisplayMode mode, int bgColor,
            int packedLight,
            int index
    ) {
        // 非批量缓冲无法分批结束，与 NORMAL 一样直接绘制
        if (mode == Font.DisplayMode.NORMAL || !(buffer instanceof MultiBufferSource.BufferSource)) {
            // When ModernUICompatibility reports active, the glow copy gets no depth offset.
            // Otherwise it is pushed back by 0.01. The pose is copied, so the translation leaves
            // the caller's matrix untouched.
            float zOffset = ModernUICompatibility.isModernUIActive() ? 0.0f : -0.01f;
            // 共通化された描画メソッドを呼び出し
            ((DSFontRenderer) font).drawInternal(
                    text, x, y, color, false,
                    new Matrix4f(pose).translate(0.5f, 0.5f, zOffset),
                    buffer, mode, bgColor, packedLight, index, true
            );
        } else {
            // 共通化された描画メソッドを呼び出し
            if (buffer instanceof MultiBufferSource.BufferSource source) {
                source.m_109911_(); // endBatch
                FontSet fontSet = font.m_92863_(Style.f_131100_);
                // A one-element array lets the lambda store the value. Returning false stops the
                // walk after the first code point, and empty text leaves 0. Only that first glyph
                // decides which glow layer is flushed below.
                int[] firstCodePoint = {0};
                text.m_13731_((idx, style, cp) -> {
                    firstCodePoint[0] = cp;
                    return false;
                });
                BakedGlyph glyph = fontSet.m_95078_(firstCodePoint[0]);
                RenderType base = glyph.m_181387_(mode);
                RenderType glow = DSFontRenderTypes.getCachedGlowLayer(base, mode);
                ((DSFontRenderer) font).drawInternal(
                        text, x, y, color, false,
                        new Matrix4f(pose).translate(0.4f, 0.4f, -0.01f),
                        source, mode, bgColor, packedLight, index, true
                );
                source.m_109912_(glow); // endBatch(glow)
            }
        }
    }

    public static void renderCharWithGlow(
            Font font,
            FormattedCharSequence text,
            float x, float y,
            int glowColor,
            int color,
            Matrix4f pose,
            MultiBufferSource buffer,
            Font.DisplayMode mode, int bgColor,
            int packedLight,
            int index
    ) {
        // The glow pass runs first, with glowColor and the final drawInternal flag set to true.
        // The main pass then uses the unmodified pose and the flag set to false.
        renderGlowLayer(font, text, x, y, glowColor, pose, buffer, mode, bgColor, packedLight, index);
        // 非批量缓冲无法分批结束，与 NORMAL 一样直接绘制
        if (mode == Font.DisplayMode.NORMAL || !(buffer instanceof MultiBufferSource.BufferSource)) {
            // 共通化された描画メソッドを呼び出し
            ((DSFontRenderer) font).drawInternal(
                    text, x, y, color, false, pose, buffer, mode, bgColor, packedLight, index, false
            );
        } else {
            // Always true after the outer check; it only binds source.
            if (buffer instanceof MultiBufferSource.BufferSource source) {
                // Flushes anything still buffered after the glow pass, so the main text is batched
                // separately.
                source.m_109911_(); // endBatch
                // 共通化された描画メソッドを呼び出し
                ((DSFontRenderer) font).drawInternal(
                        text, x, y, color, false, pose, source, mode, bgColor, packedLight, index, false
                );
            }
        }
    }
}
