// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.RenderStateShard (dream_sakura host).
// There is no GL and nothing reads the render state: a shard only names a piece of it.
package net.minecraft.client.renderer;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public abstract class RenderStateShard {
    private static final Runnable NONE = () -> {};
    protected final String f_110133_;

    protected static final TransparencyStateShard f_110134_ = new TransparencyStateShard("no_transparency", NONE, NONE);
    protected static final TransparencyStateShard f_110139_ = new TransparencyStateShard("translucent_transparency", NONE, NONE);

    static final ShaderStateShard NO_SHADER = new ShaderStateShard(() -> null);
    protected static final ShaderStateShard f_173104_ = new ShaderStateShard(GameRenderer::m_172811_);
    protected static final ShaderStateShard f_173103_ = new ShaderStateShard(GameRenderer::getPositionColorTexLightmapShader);
    protected static final ShaderStateShard f_173099_ = new ShaderStateShard(GameRenderer::getPositionColorLightmapShader);

    protected static final EmptyTextureStateShard f_110147_ = new EmptyTextureStateShard(NONE, NONE);

    protected static final DepthTestStateShard f_110111_ = new DepthTestStateShard("always", 519);
    protected static final DepthTestStateShard f_110113_ = new DepthTestStateShard("<=", 515);

    protected static final CullStateShard f_110110_ = new CullStateShard(false);

    protected static final LightmapStateShard f_110152_ = new LightmapStateShard(true);
    protected static final OverlayStateShard f_110154_ = new OverlayStateShard(true);

    protected static final LayeringStateShard f_110119_ = new LayeringStateShard("view_offset_z_layering", NONE, NONE);

    protected static final WriteMaskStateShard f_110114_ = new WriteMaskStateShard(true, true);
    protected static final WriteMaskStateShard f_110115_ = new WriteMaskStateShard(true, false);

    /**
     * Keeps only the name: setupState and clearState are dropped, where Minecraft stores them and
     * runs them when the render state is set up and cleared.
     */
    public RenderStateShard(String name, Runnable setupState, Runnable clearState) { this.f_110133_ = name; }

    @Override public String toString() { return f_110133_; }

    public static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name, Runnable setup, Runnable clear) { super(name, setup, clear); }
    }

    public static class ShaderStateShard extends RenderStateShard {
        /**
         * The shader supplier is ignored, so no shard here can give its shader back.
         */
        public ShaderStateShard(Supplier<ShaderInstance> shader) { super("shader", NONE, NONE); }
    }

    public static class EmptyTextureStateShard extends RenderStateShard {
        public EmptyTextureStateShard(Runnable setup, Runnable clear) { super("texture", setup, clear); }
    }

    public static class TextureStateShard extends EmptyTextureStateShard {
        /**
         * The texture, blur and mipmap flags are ignored; the shard carries only the name texture.
         */
        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) { super(NONE, NONE); }
    }

    public static class DepthTestStateShard extends RenderStateShard {
        public DepthTestStateShard(String functionName, int depthFunc) { super("depth_test", NONE, NONE); }
    }

    public static class CullStateShard extends RenderStateShard {
        public CullStateShard(boolean cull) { super("cull", NONE, NONE); }
    }

    public static class LightmapStateShard extends RenderStateShard {
        public LightmapStateShard(boolean lightmap) { super("lightmap", NONE, NONE); }
    }

    public static class OverlayStateShard extends RenderStateShard {
        public OverlayStateShard(boolean overlay) { super("overlay", NONE, NONE); }
    }

    public static class LayeringStateShard extends RenderStateShard {
        public LayeringStateShard(String name, Runnable setup, Runnable clear) { super(name, setup, clear); }
    }

    public static class WriteMaskStateShard extends RenderStateShard {
        public WriteMaskStateShard(boolean writeColor, boolean writeDepth) { super("write_mask_state", NONE, NONE); }
    }
}
