// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.RenderType (dream_sakura host).
// end(builder) "draws" a batch: the vertices were already counted in DrawStats under this type's name.
package net.minecraft.client.renderer;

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

    private static final ShaderStateShard TEXT_SHADER = new ShaderStateShard(GameRenderer::getRendertypeTextShader);
    private static final ShaderStateShard TEXT_SEE_THROUGH_SHADER = new ShaderStateShard(GameRenderer::getRendertypeTextSeeThroughShader);
    private static final ShaderStateShard ARMOR_CUTOUT_NO_CULL_SHADER = new ShaderStateShard(GameRenderer::getRendertypeArmorCutoutNoCullShader);
    private static final Map<String, RenderType> TYPES = new ConcurrentHashMap<>();

    /**
     * The affectsCrumbling and sortOnUpload flags are not kept, whereas the game's RenderType
     * stores both and uses sortOnUpload when it ends a batch.
     */
    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
                      boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format; this.mode = mode; this.bufferSize = bufferSize;
    }

    public static CompositeRenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                               boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new CompositeRenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }

    private static RenderType cached(String name, ResourceLocation texture, VertexFormat format, ShaderStateShard shader, TransparencyStateShard transparency) {
        return TYPES.computeIfAbsent(name + "|" + texture, k -> m_173215_(name, format, VertexFormat.Mode.QUADS, 256, false, true,
                CompositeState.m_110628_().m_173292_(shader).m_173290_(new TextureStateShard(texture, false, false)).m_110685_(transparency).m_110691_(false)));
    }

    /**
     * Only shader, texture and transparency are set, unlike the game's type, which also sets
     * no-cull, lightmap, overlay and layering shards and an outline.
     */
    public static RenderType m_110431_(ResourceLocation texture) { return cached("armor_cutout_no_cull", texture, DefaultVertexFormat.f_85812_, ARMOR_CUTOUT_NO_CULL_SHADER, f_110134_); }

    /** Host: the text render type of a font atlas, named "text_<font path>" (see-through: "text_see_through", polygon offset: "text_polygon_offset"). */
    public static RenderType text(ResourceLocation atlas, String fontPath) { return cached("text_" + fontPath, atlas, DefaultVertexFormat.f_85820_, TEXT_SHADER, f_110139_); }
    /**
     * The game's see-through type also turns off the depth test and depth writes; neither is set
     * here.
     */
    public static RenderType textSeeThrough(ResourceLocation atlas) { return cached("text_see_through", atlas, DefaultVertexFormat.f_85820_, TEXT_SEE_THROUGH_SHADER, f_110139_); }
    /**
     * No polygon-offset layering is set, so this differs from text only in name, whereas the
     * game's type adds that layering.
     */
    public static RenderType textPolygonOffset(ResourceLocation atlas) { return cached("text_polygon_offset", atlas, DefaultVertexFormat.f_85820_, TEXT_SHADER, f_110139_); }

    /** end: finishes the builder's batch (if it was building). */
    public void m_276775_(BufferBuilder builder) { if (builder.m_85732_()) builder.m_231175_(); }

    public String name() { return f_110133_; }
    public VertexFormat m_110508_() { return format; }
    public VertexFormat.Mode m_173186_() { return mode; }
    public int m_110507_() { return bufferSize; }

    public static final class CompositeRenderType extends RenderType {
        public final CompositeState f_110511_;

        CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
                            boolean sortOnUpload, CompositeState state) {
            // The setup and clear actions are empty, whereas the game's composite type sets up and
            // clears each shard of its state.
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, () -> {}, () -> {});
            this.f_110511_ = state;
        }
    }

    public static final class CompositeState {
        public final EmptyTextureStateShard f_110576_;
        public final ShaderStateShard f_173274_;

        CompositeState(EmptyTextureStateShard texture, ShaderStateShard shader) { this.f_110576_ = texture; this.f_173274_ = shader; }

        public static CompositeStateBuilder m_110628_() { return new CompositeStateBuilder(); }

        /** Only the texture and shader are kept (the mod reads them); the other shards are accepted as in the game. */
        public static class CompositeStateBuilder {
            private EmptyTextureStateShard textureState = f_110147_;
            private ShaderStateShard shaderState = NO_SHADER;

            CompositeStateBuilder() {}

            public CompositeStateBuilder m_173290_(EmptyTextureStateShard s) { textureState = s; return this; }
            public CompositeStateBuilder m_173292_(ShaderStateShard s) { shaderState = s; return this; }
            public CompositeStateBuilder m_110685_(TransparencyStateShard s) { return this; }
            public CompositeStateBuilder m_110663_(DepthTestStateShard s) { return this; }
            public CompositeStateBuilder m_110661_(CullStateShard s) { return this; }
            public CompositeStateBuilder m_110671_(LightmapStateShard s) { return this; }
            public CompositeStateBuilder m_110677_(OverlayStateShard s) { return this; }
            public CompositeStateBuilder m_110669_(LayeringStateShard s) { return this; }
            public CompositeStateBuilder m_110687_(WriteMaskStateShard s) { return this; }

            public CompositeState m_110691_(boolean outline) { return new CompositeState(textureState, shaderState); }
        }
    }
}
