// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.RenderType (dream_sakura host).
// end(builder) "draws" a batch: state setup, DrawStats.drawn, state clear.
package net.minecraft.client.renderer;

import com.google.common.collect.ImmutableList;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

public abstract class RenderType extends RenderStateShard {
    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;
    private final boolean affectsCrumbling;
    private final boolean sortOnUpload;

    private static final ShaderStateShard TEXT_SHADER = new ShaderStateShard(GameRenderer::getRendertypeTextShader);
    private static final ShaderStateShard TEXT_SEE_THROUGH_SHADER = new ShaderStateShard(GameRenderer::getRendertypeTextSeeThroughShader);
    private static final ShaderStateShard ARMOR_CUTOUT_NO_CULL_SHADER = new ShaderStateShard(GameRenderer::getRendertypeArmorCutoutNoCullShader);
    private static final ShaderStateShard ENTITY_TRANSLUCENT_SHADER = new ShaderStateShard(GameRenderer::getRendertypeEntityTranslucentShader);
    private static final Map<ResourceLocation, RenderType> ARMOR_CUTOUT_NO_CULL = new ConcurrentHashMap<>();
    private static final Map<ResourceLocation, RenderType> ENTITY_TRANSLUCENT = new ConcurrentHashMap<>();
    private static final Map<String, RenderType> TEXT = new ConcurrentHashMap<>();

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
                      boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format; this.mode = mode; this.bufferSize = bufferSize;
        this.affectsCrumbling = affectsCrumbling; this.sortOnUpload = sortOnUpload;
    }

    public static CompositeRenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                               boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new CompositeRenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }

    public static RenderType m_110431_(ResourceLocation texture) {
        return ARMOR_CUTOUT_NO_CULL.computeIfAbsent(texture, t -> m_173215_("armor_cutout_no_cull", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, true, false,
                CompositeState.m_110628_().m_173292_(ARMOR_CUTOUT_NO_CULL_SHADER).m_173290_(new TextureStateShard(t, false, false))
                        .m_110685_(f_110134_).m_110661_(f_110110_).m_110671_(f_110152_).m_110677_(f_110154_).m_110669_(f_110119_).m_110691_(true)));
    }

    public static RenderType m_110473_(ResourceLocation texture) {
        return ENTITY_TRANSLUCENT.computeIfAbsent(texture, t -> m_173215_("entity_translucent", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, true, true,
                CompositeState.m_110628_().m_173292_(ENTITY_TRANSLUCENT_SHADER).m_173290_(new TextureStateShard(t, false, false))
                        .m_110685_(f_110139_).m_110661_(f_110110_).m_110671_(f_110152_).m_110677_(f_110154_).m_110691_(true)));
    }

    /** Host: the text render type of a font atlas, named "text_<font path>" (see-through: "text_see_through", polygon offset: "text_polygon_offset"). */
    public static RenderType text(ResourceLocation atlas, String fontPath) {
        return TEXT.computeIfAbsent("text_" + fontPath + "|" + atlas, k -> m_173215_("text_" + fontPath, DefaultVertexFormat.f_85820_, VertexFormat.Mode.QUADS, 256, false, true,
                CompositeState.m_110628_().m_173292_(TEXT_SHADER).m_173290_(new TextureStateShard(atlas, false, false))
                        .m_110685_(f_110139_).m_110671_(f_110152_).m_110691_(false)));
    }

    public static RenderType textSeeThrough(ResourceLocation atlas) {
        return TEXT.computeIfAbsent("text_see_through|" + atlas, k -> m_173215_("text_see_through", DefaultVertexFormat.f_85820_, VertexFormat.Mode.QUADS, 256, false, true,
                CompositeState.m_110628_().m_173292_(TEXT_SEE_THROUGH_SHADER).m_173290_(new TextureStateShard(atlas, false, false))
                        .m_110685_(f_110139_).m_110671_(f_110152_).m_110663_(f_110111_).m_110687_(f_110115_).m_110691_(false)));
    }

    public static RenderType textPolygonOffset(ResourceLocation atlas) {
        return TEXT.computeIfAbsent("text_polygon_offset|" + atlas, k -> m_173215_("text_polygon_offset", DefaultVertexFormat.f_85820_, VertexFormat.Mode.QUADS, 256, false, true,
                CompositeState.m_110628_().m_173292_(TEXT_SHADER).m_173290_(new TextureStateShard(atlas, false, false))
                        .m_110685_(f_110139_).m_110671_(f_110152_).m_110669_(f_110118_).m_110691_(false)));
    }

    /** end: draws the builder's batch (if it was building) with this type's render state. */
    public void m_276775_(BufferBuilder builder) {
        if (!builder.m_85732_()) return;
        BufferBuilder.RenderedBuffer rendered = builder.m_231175_();
        m_110185_();
        DrawStats.drawn(rendered);
        m_110188_();
    }

    public String name() { return f_110133_; }
    public VertexFormat m_110508_() { return format; }
    public VertexFormat.Mode m_173186_() { return mode; }
    public int m_110507_() { return bufferSize; }
    public boolean m_110405_() { return affectsCrumbling; }
    public boolean sortOnUpload() { return sortOnUpload; }
    public boolean m_234326_() { return !mode.f_231232_; }

    public static final class CompositeRenderType extends RenderType {
        public final CompositeState f_110511_;
        private final boolean outline;

        CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
                            boolean sortOnUpload, CompositeState state) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload,
                    () -> state.f_110592_.forEach(RenderStateShard::m_110185_), () -> state.f_110592_.forEach(RenderStateShard::m_110188_));
            this.f_110511_ = state;
            this.outline = state.outline;
        }

        public boolean isOutline() { return outline; }

        @Override public String toString() { return "RenderType[" + f_110133_ + ":" + f_110511_ + "]"; }
    }

    public static final class CompositeState {
        public final EmptyTextureStateShard f_110576_;
        public final ShaderStateShard f_173274_;
        public final TransparencyStateShard f_110577_;
        public final DepthTestStateShard f_110578_;
        public final CullStateShard f_110579_;
        public final LightmapStateShard f_110580_;
        public final OverlayStateShard f_110581_;
        public final LayeringStateShard f_110582_;
        public final WriteMaskStateShard f_110585_;
        final boolean outline;
        final ImmutableList<RenderStateShard> f_110592_;

        CompositeState(EmptyTextureStateShard texture, ShaderStateShard shader, TransparencyStateShard transparency, DepthTestStateShard depthTest,
                       CullStateShard cull, LightmapStateShard lightmap, OverlayStateShard overlay, LayeringStateShard layering,
                       WriteMaskStateShard writeMask, boolean outline) {
            this.f_110576_ = texture; this.f_173274_ = shader; this.f_110577_ = transparency; this.f_110578_ = depthTest; this.f_110579_ = cull;
            this.f_110580_ = lightmap; this.f_110581_ = overlay; this.f_110582_ = layering; this.f_110585_ = writeMask; this.outline = outline;
            this.f_110592_ = ImmutableList.of(texture, shader, transparency, depthTest, cull, lightmap, overlay, layering, writeMask);
        }

        public static CompositeStateBuilder m_110628_() { return new CompositeStateBuilder(); }

        @Override public String toString() { return "CompositeState[" + f_110592_ + ", outline=" + outline + "]"; }

        public static class CompositeStateBuilder {
            private EmptyTextureStateShard textureState = f_110147_;
            private ShaderStateShard shaderState = NO_SHADER;
            private TransparencyStateShard transparencyState = f_110134_;
            private DepthTestStateShard depthTestState = f_110113_;
            private CullStateShard cullState = CULL;
            private LightmapStateShard lightmapState = f_110153_;
            private OverlayStateShard overlayState = f_110155_;
            private LayeringStateShard layeringState = f_110117_;
            private WriteMaskStateShard writeMaskState = f_110114_;

            CompositeStateBuilder() {}

            public CompositeStateBuilder m_173290_(EmptyTextureStateShard s) { textureState = s; return this; }
            public CompositeStateBuilder m_173292_(ShaderStateShard s) { shaderState = s; return this; }
            public CompositeStateBuilder m_110685_(TransparencyStateShard s) { transparencyState = s; return this; }
            public CompositeStateBuilder m_110663_(DepthTestStateShard s) { depthTestState = s; return this; }
            public CompositeStateBuilder m_110661_(CullStateShard s) { cullState = s; return this; }
            public CompositeStateBuilder m_110671_(LightmapStateShard s) { lightmapState = s; return this; }
            public CompositeStateBuilder m_110677_(OverlayStateShard s) { overlayState = s; return this; }
            public CompositeStateBuilder m_110669_(LayeringStateShard s) { layeringState = s; return this; }
            public CompositeStateBuilder m_110687_(WriteMaskStateShard s) { writeMaskState = s; return this; }

            public CompositeState m_110691_(boolean outline) {
                return new CompositeState(textureState, shaderState, transparencyState, depthTestState, cullState, lightmapState,
                        overlayState, layeringState, writeMaskState, outline);
            }
        }
    }
}
