// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.GameRenderer (dream_sakura host): the main camera and the vanilla core shaders.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.client.Camera;

public class GameRenderer {
    private static final Map<String, ShaderInstance> CORE_SHADERS = new ConcurrentHashMap<>();

    private final Camera f_109054_ = new Camera();

    public Camera m_109153_() { return f_109054_; }

    /**
     * Each shader is created on first call and reused, so it is never null; the game's getters
     * give null before shaders load.
     */
    private static ShaderInstance core(String name) { return CORE_SHADERS.computeIfAbsent(name, ShaderInstance::new); }

    public static ShaderInstance m_172811_() { return core("position_color"); }
    public static ShaderInstance m_172817_() { return core("position_tex"); }
    public static ShaderInstance getPositionColorTexLightmapShader() { return core("position_color_tex_lightmap"); }
    public static ShaderInstance getPositionColorLightmapShader() { return core("position_color_lightmap"); }
    public static ShaderInstance getRendertypeTextShader() { return core("rendertype_text"); }
    public static ShaderInstance getRendertypeTextSeeThroughShader() { return core("rendertype_text_see_through"); }
    public static ShaderInstance getRendertypeArmorCutoutNoCullShader() { return core("rendertype_armor_cutout_no_cull"); }
}
