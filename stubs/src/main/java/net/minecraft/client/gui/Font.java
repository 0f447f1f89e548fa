// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.Font (dream_sakura host).
// Lays text out and emits glyph quads like the game: Strings through StringDecomposer.m_14346_ (§ codes, mixin hook),
// Components through getVisualOrderText; each glyph from getFontSet(style font) (mixin hook on m_92863_).
package net.minecraft.client.gui;

import com.google.common.collect.Lists;
import com.mojang.blaze3d.font.GlyphInfo;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import java.util.function.Function;
import javax.annotation.Nullable;
import net.minecraft.client.gui.font.FontSet;
import net.minecraft.client.gui.font.glyphs.BakedGlyph;
import net.minecraft.client.gui.font.glyphs.EmptyGlyph;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.FormattedCharSink;
import net.minecraft.util.Mth;
import net.minecraft.util.StringDecomposer;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class Font {
    public static final Vector3f f_92712_ = new Vector3f(0.0F, 0.0F, 0.03F);
    private final Function<ResourceLocation, FontSet> f_92713_;
    public final boolean f_242994_;

    public Font(Function<ResourceLocation, FontSet> fonts, boolean filterFishyGlyphs) {
        this.f_92713_ = fonts;
        this.f_242994_ = filterFishyGlyphs;
    }

    public FontSet m_92863_(ResourceLocation fontLocation) { return f_92713_.apply(fontLocation); }

    private float advance(int codePoint, Style style) {
        return m_92863_(style.m_131192_()).m_243128_(codePoint, f_242994_).m_83827_(style.m_131154_());
    }

    public int m_92895_(String text) {
        float[] w = {0.0F};
        StringDecomposer.m_14346_(text, Style.f_131099_, (pos, style, cp) -> { w[0] += advance(cp, style); return true; });
        return Mth.m_14167_(w[0]);
    }

    public int m_92724_(FormattedCharSequence text) {
        float[] w = {0.0F};
        text.m_13731_((pos, style, cp) -> { w[0] += advance(cp, style); return true; });
        return Mth.m_14167_(w[0]);
    }

    public boolean m_92718_() { return Language.m_128107_().m_6627_(); }

    private static int adjustColor(int color) { return (color & 0xFC000000) == 0 ? color | 0xFF000000 : color; }

    public int m_272078_(String text, float x, float y, int color, boolean shadow, Matrix4f matrix, MultiBufferSource buffer,
                         DisplayMode mode, int backgroundColor, int packedLight, boolean bidirectional) {
        // bidirectional shaping (Arabic/Hebrew reordering) is not done by the host: en_us is left to right
        return m_272085_(sink -> StringDecomposer.m_14346_(text, Style.f_131099_, sink), x, y, color, shadow, matrix, buffer,
                mode, backgroundColor, packedLight);
    }

    public int m_272077_(Component text, float x, float y, int color, boolean shadow, Matrix4f matrix, MultiBufferSource buffer,
                         DisplayMode mode, int backgroundColor, int packedLight) {
        return m_272191_(text.m_7532_(), x, y, color, shadow, matrix, buffer, mode, backgroundColor, packedLight);
    }

    public int m_272191_(FormattedCharSequence text, float x, float y, int color, boolean shadow, Matrix4f matrix, MultiBufferSource buffer,
                         DisplayMode mode, int backgroundColor, int packedLight) {
        return m_272085_(text, x, y, color, shadow, matrix, buffer, mode, backgroundColor, packedLight);
    }

    public int m_272085_(FormattedCharSequence text, float x, float y, int color, boolean shadow, Matrix4f matrix, MultiBufferSource buffer,
                         DisplayMode mode, int backgroundColor, int packedLight) {
        color = adjustColor(color);
        Matrix4f m = new Matrix4f(matrix);
        if (shadow) {
            renderText(text, x, y, color, true, matrix, buffer, mode, backgroundColor, packedLight);
            m.translate(f_92712_);
        }
        x = renderText(text, x, y, color, false, m, buffer, mode, backgroundColor, packedLight);
        return (int) x + (shadow ? 1 : 0);
    }

    private float renderText(FormattedCharSequence text, float x, float y, int color, boolean shadow, Matrix4f matrix, MultiBufferSource buffer,
                             DisplayMode mode, int backgroundColor, int packedLight) {
        StringRenderOutput out = new StringRenderOutput(buffer, x, y, color, shadow, matrix, mode, packedLight);
        text.m_13731_(out);
        return out.m_92961_(backgroundColor, x);
    }

    void m_253238_(BakedGlyph glyph, boolean bold, boolean italic, float boldOffset, float x, float y, Matrix4f matrix,
                   VertexConsumer consumer, float r, float g, float b, float a, int packedLight) {
        glyph.m_5626_(italic, x, y, matrix, consumer, r, g, b, a, packedLight);
        if (bold) glyph.m_5626_(italic, x + boldOffset, y, matrix, consumer, r, g, b, a, packedLight);
    }

    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }

    class StringRenderOutput implements FormattedCharSink {
        final MultiBufferSource bufferSource;
        private final boolean dropShadow;
        private final float dimFactor;
        private final float r, g, b, a;
        private final Matrix4f pose;
        private final DisplayMode mode;
        private final int packedLightCoords;
        float x;
        float y;
        @Nullable private List<BakedGlyph.Effect> effects;

        StringRenderOutput(MultiBufferSource bufferSource, float x, float y, int color, boolean dropShadow, Matrix4f pose, DisplayMode mode, int packedLight) {
            this.bufferSource = bufferSource; this.x = x; this.y = y; this.dropShadow = dropShadow;
            this.dimFactor = dropShadow ? 0.25F : 1.0F;
            this.r = (color >> 16 & 255) / 255.0F * dimFactor;
            this.g = (color >> 8 & 255) / 255.0F * dimFactor;
            this.b = (color & 255) / 255.0F * dimFactor;
            this.a = (color >> 24 & 255) / 255.0F;
            this.pose = pose; this.mode = mode; this.packedLightCoords = packedLight;
        }

        private void addEffect(BakedGlyph.Effect effect) {
            if (effects == null) effects = Lists.newArrayList();
            effects.add(effect);
        }

        @Override
        public boolean m_6411_(int position, Style style, int codePoint) {
            FontSet fontSet = m_92863_(style.m_131192_());
            GlyphInfo info = fontSet.m_243128_(codePoint, f_242994_);
            BakedGlyph glyph = style.m_131176_() && codePoint != 32 ? fontSet.m_95067_(info) : fontSet.m_95078_(codePoint);
            boolean bold = style.m_131154_();
            TextColor color = style.m_131135_();
            float cr, cg, cb;
            if (color != null) {
                int v = color.m_131265_();
                cr = (v >> 16 & 255) / 255.0F * dimFactor; cg = (v >> 8 & 255) / 255.0F * dimFactor; cb = (v & 255) / 255.0F * dimFactor;
            } else { cr = r; cg = g; cb = b; }
            if (!(glyph instanceof EmptyGlyph)) {
                float boldOffset = bold ? info.m_5619_() : 0.0F;
                float shadowOffset = dropShadow ? info.m_5645_() : 0.0F;
                VertexConsumer consumer = bufferSource.m_6299_(glyph.m_181387_(mode));
                m_253238_(glyph, bold, style.m_131161_(), boldOffset, x + shadowOffset, y + shadowOffset, pose, consumer, cr, cg, cb, a, packedLightCoords);
            }
            float advance = info.m_83827_(bold);
            float offset = dropShadow ? 1.0F : 0.0F;
            if (style.m_131168_()) addEffect(new BakedGlyph.Effect(x + offset - 1.0F, y + offset + 4.5F, x + offset + advance, y + offset + 4.5F - 1.0F, 0.01F, cr, cg, cb, a));
            if (style.m_131171_()) addEffect(new BakedGlyph.Effect(x + offset - 1.0F, y + offset + 9.0F, x + offset + advance, y + offset + 9.0F - 1.0F, 0.01F, cr, cg, cb, a));
            x += advance;
            return true;
        }

        public float m_92961_(int backgroundColor, float startX) {
            if (backgroundColor != 0) {
                float ba = (backgroundColor >> 24 & 255) / 255.0F, br = (backgroundColor >> 16 & 255) / 255.0F;
                float bg = (backgroundColor >> 8 & 255) / 255.0F, bb = (backgroundColor & 255) / 255.0F;
                addEffect(new BakedGlyph.Effect(startX - 1.0F, y + 9.0F, x + 1.0F, y - 1.0F, 0.01F, br, bg, bb, ba));
            }
            if (effects != null) {
                BakedGlyph white = m_92863_(Style.f_131100_).m_95064_();
                VertexConsumer consumer = bufferSource.m_6299_(white.m_181387_(mode));
                for (BakedGlyph.Effect e : effects) white.m_95220_(e, pose, consumer, packedLightCoords);
            }
            return x;
        }
    }
}
