/*
 * Builds the render layers used for font drawing. Textured, particle, flowing-gradient and outline
 * layers come from fixed shard sets. Glow layers are derived from an existing glyph layer by
 * reusing its shader and texture shards. Glow layers are cached per base layer and mode, and
 * outline layers per mode. The other three factories create a new RenderType on every call. The
 * fixed factories differ mainly in vertex format, shader, texture and whether the m_110671_ and
 * m_110677_ slots are filled.
 */
package com.core.dream_sakura.client.render.font;

import com.core.dream_sakura.client.render.shader.DreamSakuraShaders;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public class DSFontRenderTypes extends RenderStateShard {

    /**
     * Extending RenderStateShard lets the static builders below name its protected static shard
     * fields without a qualifier. The constructor only forwards to super.
     */
    public DSFontRenderTypes(String name, Runnable setup, Runnable clear) { super(name, setup, clear); }

    /**
     * Entries are added lazily through computeIfAbsent. A base that is not a composite layer is
     * stored as its own glow layer, so later lookups return it unchanged.
     */
    private static final Map<GlowKey, RenderType> GLOW_CACHE = new HashMap<>();
    private static final Map<Font.DisplayMode, RenderType> OUTLINE_CACHE = new HashMap<>();

    public static RenderType getCachedGlowLayer(RenderType base, Font.DisplayMode mode) {
        GlowKey key = new GlowKey(base, mode);
        return GLOW_CACHE.computeIfAbsent(key, k -> createGlowLayer(base, mode));
    }

    public static RenderType getOutlineLayer(Font.DisplayMode mode) {
        return OUTLINE_CACHE.computeIfAbsent(mode, DSFontRenderTypes::createOutlineLayer);
    }

    /**
     * Equality and hash cover both components, the same as the generated record methods. The mode
     * is an enum, so == is enough for it.
     */
    private record GlowKey(RenderType base, Font.DisplayMode mode) {
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o != null && getClass() == o.getClass()) {
                GlowKey glowKey = (GlowKey) o;
                return mode == glowKey.mode && Objects.equals(base, glowKey.base);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return Objects.hash(base, mode);
        }
    }

    /**
     * Named after the display mode. It draws the given texture with shader shard f_173103_ and
     * format f_85820_, which matches the outline layer except for the texture shard.
     */
    public static RenderType getTexturedLayer(ResourceLocation texture, Font.DisplayMode mode) {
        return RenderType.m_173215_(
                "ds_textured_" + mode.name().toLowerCase(),
                DefaultVertexFormat.f_85820_,
                VertexFormat.Mode.QUADS,
                256,
                false,
                true,
                RenderType.CompositeState.m_110628_()
                        .m_173292_(f_173103_)
                        .m_173290_(new RenderStateShard.TextureStateShard(texture, false, false))
                        .m_110685_(f_110139_)
                        .m_110661_(f_110110_)
                        .m_110671_(f_110152_)
                        .m_110677_(f_110154_)
                        .m_110669_(f_110119_)
                        .m_110663_(f_110111_)
                        .m_110687_(f_110115_)
                        .m_110691_(false)
        );
    }

    /**
     * Differs from the textured layer in vertex format, shader shard and the fixed texture shard
     * f_110147_. It sets no m_110677_ shard.
     */
    public static RenderType getParticleLayer(Font.DisplayMode mode) {
        return RenderType.m_173215_(
                "ds_particle_" + mode.name().toLowerCase(),
                DefaultVertexFormat.f_85816_,
                VertexFormat.Mode.QUADS,
                256,
                false,
                true,
                RenderType.CompositeState.m_110628_()
                        .m_173292_(f_173099_)
                        .m_173290_(f_110147_)
                        .m_110685_(f_110139_)
                        .m_110661_(f_110110_)
                        .m_110671_(f_110152_)
                        .m_110669_(f_110119_)
                        .m_110663_(f_110111_)
                        .m_110687_(f_110115_)
                        .m_110691_(false)
        );
    }

    /**
     * The lambda reads DreamSakuraShaders.flowingGradientShader each time the shard is set up, not
     * when the layer is built, so a shader assigned after this call is still picked up. It sets
     * neither m_110671_ nor m_110677_.
     */
    public static RenderType getFlowingGradientLayer(ResourceLocation texture, Font.DisplayMode mode) {
        return RenderType.m_173215_(
                "ds_flowing_gradient_" + mode.name().toLowerCase(),
                DefaultVertexFormat.f_85817_,
                VertexFormat.Mode.QUADS,
                256,
                false,
                true,
                RenderType.CompositeState.m_110628_()
                        .m_173292_(new RenderStateShard.ShaderStateShard(() -> DreamSakuraShaders.flowingGradientShader))
                        .m_173290_(new RenderStateShard.TextureStateShard(texture, false, false))
                        .m_110685_(f_110139_)
                        .m_110661_(f_110110_)
                        .m_110669_(f_110119_)
                        .m_110663_(f_110111_)
                        .m_110687_(f_110115_)
                        .m_110691_(false)
        );
    }

    /**
     * From the base composite state, only the shard in the ShaderStateShard slot and the shard in
     * the TextureStateShard slot are copied. Every other slot gets the fixed set used by the
     * textured layer. The three RenderType arguments after the name are read from the base. The
     * name depends only on the mode.
     */
    private static RenderType createGlowLayer(RenderType base, Font.DisplayMode mode) {
        if (base instanceof RenderType.CompositeRenderType composite) {
            RenderType.CompositeState state = composite.f_110511_;
            RenderType.CompositeState.CompositeStateBuilder builder = RenderType.CompositeState.m_110628_();
            builder.m_173292_(state.f_173274_).m_173290_(state.f_110576_);
            builder.m_110685_(f_110139_).m_110661_(f_110110_).m_110671_(f_110152_).m_110677_(f_110154_);
            builder.m_110669_(f_110119_);
            builder.m_110663_(f_110111_);
            builder.m_110687_(f_110115_);
            return RenderType.m_173215_("ds_glow_" + mode.name().toLowerCase(), composite.m_110508_(), composite.m_173186_(), composite.m_110507_(), false, true, builder.m_110691_(false));
        }
        return base;
    }

    /**
     * Same shards as getTexturedLayer except that the texture is the fixed shard f_110147_. It is
     * reached through OUTLINE_CACHE, so one instance exists per mode.
     */
    private static RenderType createOutlineLayer(Font.DisplayMode mode) {
        return RenderType.m_173215_(
                "ds_outline_" + mode.name().toLowerCase(),
                DefaultVertexFormat.f_85820_,
                VertexFormat.Mode.QUADS,
                256, false, true,
                RenderType.CompositeState.m_110628_()
                        .m_173292_(f_173103_)
                        .m_173290_(f_110147_)
                        .m_110685_(f_110139_)
                        .m_110661_(f_110110_)
                        .m_110671_(f_110152_)
                        .m_110677_(f_110154_)
                        .m_110669_(f_110119_)
                        .m_110663_(f_110111_)
                        .m_110687_(f_110115_)
                        .m_110691_(false)
        );
    }
}
