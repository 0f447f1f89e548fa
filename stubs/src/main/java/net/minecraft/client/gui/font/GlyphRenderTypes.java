// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.font.GlyphRenderTypes (dream_sakura host).
package net.minecraft.client.gui.font;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.RenderType;

public record GlyphRenderTypes(RenderType normal, RenderType seeThrough, RenderType polygonOffset) {
    public RenderType m_284241_(Font.DisplayMode mode) {
        return switch (mode) {
            case NORMAL -> normal;
            case SEE_THROUGH -> seeThrough;
            case POLYGON_OFFSET -> polygonOffset;
        };
    }
}
