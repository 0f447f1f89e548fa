/*
 * Pushes small quads over a run of text: rising dots and pulsing sparkles without a texture, and
 * textured paws that bob up and down. Each entry point takes its vertex buffer from the source for
 * the layer that matches the display mode. It places its quads from a random source seeded with
 * its seed argument, or with time / 500 for sparkles. With a fixed seed the layout repeats from
 * frame to frame, and time only moves or fades the quads. All three share frameCounter, which
 * stops new quads after 256 until resetFrameCounter sets it back to zero.
 */
package com.core.dream_sakura.client.render.font;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

import org.joml.Matrix4f;

/**
 * 文字上的小粒子：FINALE 的散落粒子与星云闪光、MIKU 的猫爪
 */
public class DSParticleRenderer {
    // 粒子自发光，使用满亮度（同 renderMegaSweepTexture）
    private static final int FULL_BRIGHT = 0x00F000F0;
    // 每帧粒子上限，renderFont 开始时重置
    private static final int MAX_PER_FRAME = 256;
    /**
     * Counts quads across calls since the last reset. Without a reset each frame, the cap is
     * reached once and no particle is drawn again.
     */
    private static int frameCounter = 0;

    public static void resetFrameCounter() {
        frameCounter = 0;
    }

    // 散落粒子：位置由 seed 固定，随时间上浮并淡出
    public static void renderScatteredParticles(int seed, float x, float y, float width, float height, Matrix4f matrix,
                                                MultiBufferSource source, Font.DisplayMode mode, int bgColor, long time) {
        VertexConsumer vc = source.m_6299_(DSFontRenderTypes.getParticleLayer(mode));
        RandomSource random = RandomSource.m_216335_(seed);
        for (int i = 0; i < 8; i++) {
            // Each particle has its own phase. The first draw from the seeded source offsets a
            // cycle that repeats every 2000 time units. At time 1000 with a draw of 0.7, t = (0.5
            // + 0.7) % 1 = 0.2.
            float t = (time * 0.0005f + random.m_188501_()) % 1.0f;
            // As t goes from 0 to 1, the dot rises from the bottom edge to half a height above the
            // top, and alpha falls from 1 to 0. With height 9 and t 0.2, it sits at y + 6.3 with
            // alpha 0.8.
            quad(vc, matrix, x + random.m_188501_() * width, y + height - t * height * 1.5f, 0.6f, 0.74f, 0.63f, 1.0f, 1.0f - t);
        }
    }

    // 星云闪光：每 500 ms 换一组位置，亮度按正弦脉动
    public static void renderNebulaSparkles(float x, float y, float width, float height, long time, Matrix4f matrix,
                                            MultiBufferSource source, Font.DisplayMode mode, int bgColor) {
        VertexConsumer vc = source.m_6299_(DSFontRenderTypes.getParticleLayer(mode));
        RandomSource random = RandomSource.m_216335_(time / 500);
        // Fades in and out within each 500-unit window. At time 1125 the seed is 2 and alpha is
        // sin(0.25π) ≈ 0.71. Alpha returns to 0 just as the seed, and so the positions, change.
        float alpha = Mth.m_14031_((time % 500) / 500.0f * (float) Math.PI);
        for (int i = 0; i < 4; i++) {
            quad(vc, matrix, x + random.m_188501_() * width, y + random.m_188501_() * height, 0.5f, 1.0f, 1.0f, 1.0f, alpha);
        }
    }

    // 猫爪：带纹理，绕文字上下漂浮
    public static void renderCatPawParticles(int seed, float x, float y, float width, float height, Matrix4f matrix,
                                             MultiBufferSource source, Font.DisplayMode mode, int bgColor, int light,
                                             long time, ResourceLocation texture) {
        VertexConsumer vc = source.m_6299_(DSFontRenderTypes.getTexturedLayer(texture, mode));
        RandomSource random = RandomSource.m_216335_(seed);
        // The counter is bumped in the loop test rather than through quad, so paws count against
        // the same cap. The short-circuit stops the counter from being bumped a fourth time.
        for (int i = 0; i < 3 && frameCounter++ < MAX_PER_FRAME; i++) {
            float cx = x + random.m_188501_() * width;
            // Bobs between y and y + height around the vertical centre, with a period of about
            // 3142 time units. Each paw is offset by a random phase in 0..2π.
            float cy = y + height * 0.5f + Mth.m_14031_(time * 0.002f + random.m_188501_() * 6.2831855f) * height * 0.5f;
            float s = 2.0f;
            // A white 4×4 square at alpha 0.8, with texture coordinates spanning the whole image.
            vc.m_252986_(matrix, cx - s, cy - s, 0.01f).m_85950_(1f, 1f, 1f, 0.8f).m_7421_(0, 0).m_85969_(FULL_BRIGHT).m_5752_();
            vc.m_252986_(matrix, cx - s, cy + s, 0.01f).m_85950_(1f, 1f, 1f, 0.8f).m_7421_(0, 1).m_85969_(FULL_BRIGHT).m_5752_();
            vc.m_252986_(matrix, cx + s, cy + s, 0.01f).m_85950_(1f, 1f, 1f, 0.8f).m_7421_(1, 1).m_85969_(FULL_BRIGHT).m_5752_();
            vc.m_252986_(matrix, cx + s, cy - s, 0.01f).m_85950_(1f, 1f, 1f, 0.8f).m_7421_(1, 0).m_85969_(FULL_BRIGHT).m_5752_();
        }
    }

    private static void quad(VertexConsumer vc, Matrix4f matrix, float cx, float cy, float s, float r, float g, float b, float a) {
        // The counter is bumped even when the cap is hit. Calls 1 to 256 draw; the 257th and later
        // calls return before writing any vertex.
        if (frameCounter++ >= MAX_PER_FRAME) return;
        // Writes the four corners of a square of side 2s centred on (cx, cy), in order around its
        // edge.
        vc.m_252986_(matrix, cx - s, cy - s, 0.01f).m_85950_(r, g, b, a).m_85969_(FULL_BRIGHT).m_5752_();
        vc.m_252986_(matrix, cx - s, cy + s, 0.01f).m_85950_(r, g, b, a).m_85969_(FULL_BRIGHT).m_5752_();
        vc.m_252986_(matrix, cx + s, cy + s, 0.01f).m_85950_(r, g, b, a).m_85969_(FULL_BRIGHT).m_5752_();
        vc.m_252986_(matrix, cx + s, cy - s, 0.01f).m_85950_(r, g, b, a).m_85969_(FULL_BRIGHT).m_5752_();
    }
}
