// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.RenderStateShard (dream_sakura host).
// The setup/clear runnables change the host RenderSystem state like the game's do.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public abstract class RenderStateShard {
    protected final String f_110133_;
    private final Runnable setupState;
    private final Runnable clearState;

    protected static final TransparencyStateShard f_110134_ = new TransparencyStateShard("no_transparency", RenderSystem::disableBlend, () -> {});
    protected static final TransparencyStateShard f_110139_ = new TransparencyStateShard("translucent_transparency", () -> {
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
    }, () -> { RenderSystem.disableBlend(); RenderSystem.defaultBlendFunc(); });

    static final ShaderStateShard NO_SHADER = new ShaderStateShard();
    protected static final ShaderStateShard f_173104_ = new ShaderStateShard(GameRenderer::m_172811_);
    protected static final ShaderStateShard f_173103_ = new ShaderStateShard(GameRenderer::getPositionColorTexLightmapShader);
    protected static final ShaderStateShard f_173099_ = new ShaderStateShard(GameRenderer::getPositionColorLightmapShader);

    protected static final EmptyTextureStateShard f_110147_ = new EmptyTextureStateShard();

    protected static final DepthTestStateShard f_110111_ = new DepthTestStateShard("always", 519);
    protected static final DepthTestStateShard f_110113_ = new DepthTestStateShard("<=", 515);

    static final CullStateShard CULL = new CullStateShard(true);
    protected static final CullStateShard f_110110_ = new CullStateShard(false);

    protected static final LightmapStateShard f_110152_ = new LightmapStateShard(true);
    protected static final LightmapStateShard f_110153_ = new LightmapStateShard(false);
    protected static final OverlayStateShard f_110154_ = new OverlayStateShard(true);
    protected static final OverlayStateShard f_110155_ = new OverlayStateShard(false);

    protected static final LayeringStateShard f_110117_ = new LayeringStateShard("no_layering", () -> {}, () -> {});
    protected static final LayeringStateShard f_110118_ = new LayeringStateShard("polygon_offset_layering", () -> {}, () -> {});
    protected static final LayeringStateShard f_110119_ = new LayeringStateShard("view_offset_z_layering", () -> {}, () -> {});

    protected static final WriteMaskStateShard f_110114_ = new WriteMaskStateShard(true, true);
    protected static final WriteMaskStateShard f_110115_ = new WriteMaskStateShard(true, false);

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.f_110133_ = name; this.setupState = setupState; this.clearState = clearState;
    }

    public void m_110185_() { setupState.run(); }
    public void m_110188_() { clearState.run(); }

    @Override public String toString() { return f_110133_; }

    protected static class BooleanStateShard extends RenderStateShard {
        private final boolean enabled;
        public BooleanStateShard(String name, Runnable setup, Runnable clear, boolean enabled) { super(name, setup, clear); this.enabled = enabled; }
        @Override public String toString() { return f_110133_ + "[" + enabled + "]"; }
    }

    public static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name, Runnable setup, Runnable clear) { super(name, setup, clear); }
    }

    public static class ShaderStateShard extends RenderStateShard {
        private final Optional<Supplier<ShaderInstance>> shader;
        public ShaderStateShard(Supplier<ShaderInstance> shader) {
            super("shader", () -> RenderSystem.setShader(shader), () -> {});
            this.shader = Optional.of(shader);
        }
        public ShaderStateShard() { super("shader", () -> RenderSystem.setShader(() -> null), () -> {}); this.shader = Optional.empty(); }
        /** Host: the shader this shard would bind (null when none or not loaded). */
        public ShaderInstance shader() { return shader.map(Supplier::get).orElse(null); }
        @Override public String toString() { return f_110133_ + "[" + shader.map(Supplier::get).map(String::valueOf).orElse("no shader") + "]"; }
    }

    public static class EmptyTextureStateShard extends RenderStateShard {
        public EmptyTextureStateShard(Runnable setup, Runnable clear) { super("texture", setup, clear); }
        EmptyTextureStateShard() { super("texture", () -> {}, () -> {}); }
        protected Optional<ResourceLocation> m_142706_() { return Optional.empty(); }
    }

    public static class TextureStateShard extends EmptyTextureStateShard {
        private final Optional<ResourceLocation> texture;
        private final boolean blur;
        private final boolean mipmap;
        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super(() -> RenderSystem.setShaderTexture(0, texture), () -> {});
            this.texture = Optional.of(texture); this.blur = blur; this.mipmap = mipmap;
        }
        @Override protected Optional<ResourceLocation> m_142706_() { return texture; }
        @Override public String toString() { return f_110133_ + "[" + texture + "(blur=" + blur + ", mipmap=" + mipmap + ")]"; }
    }

    public static class DepthTestStateShard extends RenderStateShard {
        private final String functionName;
        public DepthTestStateShard(String functionName, int depthFunc) {
            super("depth_test", () -> { if (depthFunc != 519) RenderSystem.enableDepthTest(); }, () -> { if (depthFunc != 519) RenderSystem.disableDepthTest(); });
            this.functionName = functionName;
        }
        @Override public String toString() { return f_110133_ + "[" + functionName + "]"; }
    }

    public static class CullStateShard extends BooleanStateShard {
        public CullStateShard(boolean cull) {
            super("cull", () -> { if (!cull) RenderSystem.disableCull(); }, () -> { if (!cull) RenderSystem.enableCull(); }, cull);
        }
    }

    public static class LightmapStateShard extends BooleanStateShard {
        public LightmapStateShard(boolean lightmap) { super("lightmap", () -> {}, () -> {}, lightmap); }
    }

    public static class OverlayStateShard extends BooleanStateShard {
        public OverlayStateShard(boolean overlay) { super("overlay", () -> {}, () -> {}, overlay); }
    }

    public static class LayeringStateShard extends RenderStateShard {
        public LayeringStateShard(String name, Runnable setup, Runnable clear) { super(name, setup, clear); }
    }

    public static class WriteMaskStateShard extends RenderStateShard {
        private final boolean writeColor;
        private final boolean writeDepth;
        public WriteMaskStateShard(boolean writeColor, boolean writeDepth) {
            super("write_mask_state", () -> { if (!writeDepth) RenderSystem.depthMask(false); }, () -> { if (!writeDepth) RenderSystem.depthMask(true); });
            this.writeColor = writeColor; this.writeDepth = writeDepth;
        }
        @Override public String toString() { return f_110133_ + "[writeColor=" + writeColor + ", writeDepth=" + writeDepth + "]"; }
    }
}
