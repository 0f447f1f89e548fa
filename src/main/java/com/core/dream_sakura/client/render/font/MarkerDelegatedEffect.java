/*
 * Re-renders a run of glyphs as one sequence, with each glyph keeping its own style and the prefix
 * and SUFFIX using Style.f_131099_. It then advances the context's pen position and character
 * index for the next run.
 */
package com.core.dream_sakura.client.render.font;

import com.core.dream_sakura.api.font.FontEffect;
import com.core.dream_sakura.api.font.FontEffectContext;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

/**
 * グリフ run を prefix とマーカー文字 {@code ˇ} で挟み、レンダラーで描画し直す {@link FontEffect}。
 */
public final class MarkerDelegatedEffect implements FontEffect {

    private static final String SUFFIX = "ˇ";

    private final ResourceLocation id;
    private final String prefix;

    public MarkerDelegatedEffect(ResourceLocation id, String prefix) {
        this.id = id;
        this.prefix = prefix;
    }

    @Override
    public ResourceLocation id() {
        return id;
    }

    @Override
    public void render(FontEffectContext ctx) {
        // The capacity covers the glyphs plus the prefix and suffix runs.
        List<FormattedCharSequence> runs = new ArrayList<>(ctx.glyphs.size() + 2);
        runs.add(FormattedCharSequence.m_13714_(prefix, Style.f_131099_));
        for (FontEffectContext.Glyph g : ctx.glyphs) {
            runs.add(FormattedCharSequence.m_13714_(String.valueOf(g.ch()), g.style()));
        }
        runs.add(FormattedCharSequence.m_13714_(SUFFIX, Style.f_131099_));
        FormattedCharSequence wrapped = FormattedCharSequence.m_13722_(runs);
        // The value returned by renderFont becomes the pen position where the following run
        // starts.
        ctx.penX = ctx.renderer.renderFont(
                wrapped,
                ctx.penX,
                ctx.y,
                ctx.baseRgb,
                ctx.dropShadow,
                ctx.matrix,
                ctx.buffers,
                ctx.mode,
                ctx.backgroundColor,
                ctx.packedLight,
                false
        );
        // Only the glyphs count toward charIndex; the prefix and marker add nothing.
        ctx.charIndex += ctx.glyphs.size();
    }

    @Override
    public boolean stripColor() {
        return false;
    }
}
