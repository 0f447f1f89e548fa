// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.font.glyphs.BakedGlyph (dream_sakura host).
package net.minecraft.client.gui.font.glyphs;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.font.GlyphRenderTypes;
import net.minecraft.client.renderer.RenderType;
import org.joml.Matrix4f;

public class BakedGlyph {
    private final GlyphRenderTypes renderTypes;
    public final float f_95201_;
    public final float f_95202_;
    public final float f_95203_;
    public final float f_95204_;
    public final float f_95205_;
    public final float f_95206_;
    public final float f_95207_;
    public final float f_95208_;

    public BakedGlyph(GlyphRenderTypes renderTypes, float u0, float u1, float v0, float v1, float left, float right, float up, float down) {
        this.renderTypes = renderTypes;
        this.f_95201_ = u0; this.f_95202_ = u1; this.f_95203_ = v0; this.f_95204_ = v1;
        this.f_95205_ = left; this.f_95206_ = right; this.f_95207_ = up; this.f_95208_ = down;
    }

    public void m_5626_(boolean italic, float x, float y, Matrix4f matrix, VertexConsumer consumer, float r, float g, float b, float a, int light) {
        float x0 = x + f_95205_, x1 = x + f_95206_;
        float up = f_95207_ - 3.0F, down = f_95208_ - 3.0F;
        float y0 = y + up, y1 = y + down;
        float shearUp = italic ? 1.0F - 0.25F * up : 0.0F, shearDown = italic ? 1.0F - 0.25F * down : 0.0F;
        consumer.m_252986_(matrix, x0 + shearUp, y0, 0.0F).m_85950_(r, g, b, a).m_7421_(f_95201_, f_95203_).m_85969_(light).m_5752_();
        consumer.m_252986_(matrix, x0 + shearDown, y1, 0.0F).m_85950_(r, g, b, a).m_7421_(f_95201_, f_95204_).m_85969_(light).m_5752_();
        consumer.m_252986_(matrix, x1 + shearDown, y1, 0.0F).m_85950_(r, g, b, a).m_7421_(f_95202_, f_95204_).m_85969_(light).m_5752_();
        consumer.m_252986_(matrix, x1 + shearUp, y0, 0.0F).m_85950_(r, g, b, a).m_7421_(f_95202_, f_95203_).m_85969_(light).m_5752_();
    }

    public void m_95220_(Effect e, Matrix4f matrix, VertexConsumer consumer, int light) {
        consumer.m_252986_(matrix, e.f_95237_, e.f_95238_, e.f_95241_).m_85950_(e.f_95242_, e.f_95243_, e.f_95244_, e.f_95245_).m_7421_(f_95201_, f_95203_).m_85969_(light).m_5752_();
        consumer.m_252986_(matrix, e.f_95239_, e.f_95238_, e.f_95241_).m_85950_(e.f_95242_, e.f_95243_, e.f_95244_, e.f_95245_).m_7421_(f_95201_, f_95204_).m_85969_(light).m_5752_();
        consumer.m_252986_(matrix, e.f_95239_, e.f_95240_, e.f_95241_).m_85950_(e.f_95242_, e.f_95243_, e.f_95244_, e.f_95245_).m_7421_(f_95202_, f_95204_).m_85969_(light).m_5752_();
        consumer.m_252986_(matrix, e.f_95237_, e.f_95240_, e.f_95241_).m_85950_(e.f_95242_, e.f_95243_, e.f_95244_, e.f_95245_).m_7421_(f_95202_, f_95203_).m_85969_(light).m_5752_();
    }

    public RenderType m_181387_(Font.DisplayMode mode) { return renderTypes.m_284241_(mode); }

    public static class Effect {
        protected final float f_95237_;
        protected final float f_95238_;
        protected final float f_95239_;
        protected final float f_95240_;
        protected final float f_95241_;
        protected final float f_95242_;
        protected final float f_95243_;
        protected final float f_95244_;
        protected final float f_95245_;

        public Effect(float x0, float y0, float x1, float y1, float depth, float r, float g, float b, float a) {
            this.f_95237_ = x0; this.f_95238_ = y0; this.f_95239_ = x1; this.f_95240_ = y1; this.f_95241_ = depth;
            this.f_95242_ = r; this.f_95243_ = g; this.f_95244_ = b; this.f_95245_ = a;
        }
    }
}
