// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.font.glyphs.EmptyGlyph (dream_sakura host): whitespace, draws nothing.
package net.minecraft.client.gui.font.glyphs;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.gui.font.GlyphRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;

public class EmptyGlyph extends BakedGlyph {
    public static final EmptyGlyph INSTANCE = new EmptyGlyph();

    public EmptyGlyph() {
        super(new GlyphRenderTypes(RenderType.text(new ResourceLocation(""), ""), RenderType.textSeeThrough(new ResourceLocation("")),
                RenderType.textPolygonOffset(new ResourceLocation(""))), 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
    }

    @Override
    public void m_5626_(boolean italic, float x, float y, Matrix4f matrix, VertexConsumer consumer, float r, float g, float b, float a, int light) {}
}
