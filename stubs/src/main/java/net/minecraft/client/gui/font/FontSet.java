// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.font.FontSet (dream_sakura host).
// Host font: every code point is a 5x8 glyph with advance 6; space has advance 4 and no glyph (EmptyGlyph), U+200C advance 0.
// The glyphs live in one atlas texture <font ns>:<font path>/0, drawn with the render type "text_<font path>".
package net.minecraft.client.gui.font;

import com.mojang.blaze3d.font.GlyphInfo;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.client.gui.font.glyphs.BakedGlyph;
import net.minecraft.client.gui.font.glyphs.EmptyGlyph;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

/**
 * Glyphs are baked into fixed 8-pixel cells of a 32-by-32 grid rather than loaded from glyph
 * providers, and filterFishyGlyphs is ignored.
 */
public class FontSet {
    private static final RandomSource RANDOM = RandomSource.m_216327_();
    private static final GlyphInfo REGULAR = () -> 6.0F;
    private static final GlyphInfo SPACE = () -> 4.0F;
    private static final GlyphInfo ZERO_WIDTH = () -> 0.0F;
    private static final float ATLAS = 256.0F;

    private final GlyphRenderTypes renderTypes;
    private final Map<Integer, BakedGlyph> glyphs = new ConcurrentHashMap<>();
    private final BakedGlyph whiteGlyph;
    private final BakedGlyph missingGlyph;

    public FontSet(ResourceLocation name) {
        ResourceLocation atlas = new ResourceLocation(name.getNamespace(), name.getPath() + "/0");
        this.renderTypes = new GlyphRenderTypes(RenderType.text(atlas, name.getPath()), RenderType.textSeeThrough(atlas), RenderType.textPolygonOffset(atlas));
        this.whiteGlyph = bake(1023, 0.0F, 5.0F);
        this.missingGlyph = bake(1022, 0.0F, 5.0F);
    }

    private BakedGlyph bake(int cell, float left, float right) {
        float u0 = (cell % 32) * 8 / ATLAS, v0 = (cell / 32) * 8 / ATLAS;
        return new BakedGlyph(renderTypes, u0, u0 + (right - left) / ATLAS, v0, v0 + 8 / ATLAS, left, right, 3.0F, 11.0F);
    }

    public GlyphInfo m_243128_(int codePoint, boolean filterFishyGlyphs) {
        return codePoint == ' ' ? SPACE : codePoint == 0x200C ? ZERO_WIDTH : REGULAR;
    }

    public BakedGlyph m_95078_(int codePoint) {
        if (codePoint == ' ' || codePoint == 0x200C) return EmptyGlyph.INSTANCE;
        return glyphs.computeIfAbsent(codePoint, cp -> bake(Math.floorMod(cp, 1022), 0.0F, 5.0F));
    }

    public BakedGlyph m_95067_(GlyphInfo info) {
        // Vanilla picks a random glyph of the same advance. Here only advance 6 gets one, a
        // printable ASCII code point from '!' to '~'; any other advance, such as space's 4, gets
        // the missing glyph.
        return info.m_7403_() == 6.0F ? m_95078_('!' + RANDOM.m_188503_('~' - '!' + 1)) : missingGlyph;
    }

    public BakedGlyph m_95064_() { return whiteGlyph; }
}
