// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.GameRenderer (dream_sakura host): the main camera and the vanilla core shaders.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.client.Camera;

public class GameRenderer {
    private static final Map<String, ShaderInstance> CORE_SHADERS = new ConcurrentHashMap<>();
    private static final String[] MATRICES = {"ModelViewMat", "ProjMat", "ColorModulator"};

    private final Camera f_109054_ = new Camera();

    public Camera m_109153_() { return f_109054_; }

    private static ShaderInstance core(String name, VertexFormat format, String... extraUniforms) {
        return CORE_SHADERS.computeIfAbsent(name, n -> {
            String[] all = new String[MATRICES.length + extraUniforms.length];
            System.arraycopy(MATRICES, 0, all, 0, MATRICES.length);
            System.arraycopy(extraUniforms, 0, all, MATRICES.length, extraUniforms.length);
            return new ShaderInstance(n, format, all);
        });
    }

    public static ShaderInstance m_172811_() { return core("position_color", DefaultVertexFormat.f_85815_); }
    public static ShaderInstance m_172817_() { return core("position_tex", DefaultVertexFormat.f_85817_); }
    public static ShaderInstance getPositionColorTexLightmapShader() { return core("position_color_tex_lightmap", DefaultVertexFormat.f_85820_); }
    public static ShaderInstance getPositionColorLightmapShader() { return core("position_color_lightmap", DefaultVertexFormat.f_85816_); }
    public static ShaderInstance getRendertypeTextShader() { return core("rendertype_text", DefaultVertexFormat.f_85820_, "FogStart", "FogEnd", "FogColor"); }
    public static ShaderInstance getRendertypeTextSeeThroughShader() { return core("rendertype_text_see_through", DefaultVertexFormat.f_85820_); }
    public static ShaderInstance getRendertypeArmorCutoutNoCullShader() { return core("rendertype_armor_cutout_no_cull", DefaultVertexFormat.f_85812_, "Light0_Direction", "Light1_Direction"); }
    public static ShaderInstance getRendertypeEntityTranslucentShader() { return core("rendertype_entity_translucent", DefaultVertexFormat.f_85812_, "Light0_Direction", "Light1_Direction"); }
}
