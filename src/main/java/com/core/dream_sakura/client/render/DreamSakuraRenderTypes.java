package com.core.dream_sakura.client.render;

import com.core.dream_sakura.client.render.shader.DreamSakuraShaders;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;

/**
 * 自定义渲染类型
 * Custom render types
 */
public class DreamSakuraRenderTypes extends RenderType {

    // Required constructor for RenderType subclass
    public DreamSakuraRenderTypes(String name, VertexFormat format, VertexFormat.Mode mode,
                                  int bufferSize, boolean affectsCrumbling, boolean sortOnUpload,
                                  Runnable setupState, Runnable clearState) {
        // Passes every argument to RenderType unchanged and adds no state of its own, so an
        // instance behaves exactly as a RenderType built with the same name, format, mode, buffer
        // size, flags and setup and clear runnables. Each constant below comes from the static
        // factory on RenderType, not from this constructor.
        super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setupState, clearState);
    }

    /**
     * Particle Lights RenderType - 粒子光球效果
     * 使用粒子光球 shader
     */
    public static final RenderType PARTICLE_LIGHTS = RenderType.m_173215_(
        "dream_sakura_particle_lights",
        DefaultVertexFormat.f_166851_,
        VertexFormat.Mode.TRIANGLES,
        2097149,
        true, false,
        RenderType.CompositeState.m_110628_()
            .m_173292_(new RenderStateShard.ShaderStateShard(() -> DreamSakuraShaders.particleLightsShader))
            .m_173290_(f_110147_)
            .m_110663_(f_110113_)
            .m_110671_(f_110152_)
            .m_110685_(f_110139_)
            .m_110661_(f_110110_)
            .m_110687_(f_110114_)
            .m_110691_(true)
    );

    /**
     * Nebula RenderType - 星云效果
     */
    public static final RenderType NEBULA = RenderType.m_173215_(
        "dream_sakura_nebula",
        DefaultVertexFormat.f_166851_,
        VertexFormat.Mode.TRIANGLES,
        2097149,
        true,
        false,
        RenderType.CompositeState.m_110628_()
            .m_173292_(new RenderStateShard.ShaderStateShard(() -> DreamSakuraShaders.nebulaShader))
            .m_173290_(f_110147_)
            .m_110663_(f_110113_)
            .m_110671_(f_110152_)
            .m_110685_(f_110134_)
            .m_110661_(f_110110_)
            .m_110687_(f_110114_)
            .m_110691_(true)
    );

    /**
     * Red Nebula RenderType - 红色星云效果
     */
    public static final RenderType RED_NEBULA = RenderType.m_173215_(
        "dream_sakura_red_nebula",
        DefaultVertexFormat.f_166851_,
        VertexFormat.Mode.TRIANGLES,
        2097149,
        true,
        false,
        RenderType.CompositeState.m_110628_()
            .m_173292_(new RenderStateShard.ShaderStateShard(() -> DreamSakuraShaders.redNebulaShader))
            .m_173290_(f_110147_)
            .m_110663_(f_110113_)
            .m_110671_(f_110152_)
            .m_110685_(f_110134_)
            .m_110661_(f_110110_)
            .m_110687_(f_110114_)
            .m_110691_(true)
    );

    /**
     * Gyroid Fractal RenderType - Gyroid 分形
     */
    public static final RenderType GYROID_FRACTAL = RenderType.m_173215_(
        "dream_sakura_gyroid_fractal",
        DefaultVertexFormat.f_166851_,
        VertexFormat.Mode.TRIANGLES,
        2097149,
        true,
        false,
        RenderType.CompositeState.m_110628_()
            .m_173292_(new RenderStateShard.ShaderStateShard(() -> DreamSakuraShaders.gyroidFractalShader))
            .m_173290_(f_110147_)
            .m_110663_(f_110113_)
            .m_110671_(f_110152_)
            .m_110685_(f_110139_)
            .m_110661_(f_110110_)
            .m_110687_(f_110114_)
            .m_110691_(true)
    );

    /**
     * Star Field RenderType - 星场特效
     */
    public static final RenderType STAR_FIELD = RenderType.m_173215_(
        "dream_sakura_star_field",
        DefaultVertexFormat.f_166851_,
        VertexFormat.Mode.TRIANGLES,
        2097149,
        true,
        false,
        RenderType.CompositeState.m_110628_()
            .m_173292_(new RenderStateShard.ShaderStateShard(() -> DreamSakuraShaders.starFieldShader))
            .m_173290_(f_110147_)
            .m_110663_(f_110113_)
            .m_110671_(f_110152_)
            .m_110685_(f_110139_)
            .m_110661_(f_110110_)
            .m_110687_(f_110114_)
            .m_110691_(true)
    );

    /**
     * Volumetric Cloud RenderType - 体积云效果
     */
    public static final RenderType VOLUMETRIC_CLOUD = RenderType.m_173215_(
        "dream_sakura_volumetric_cloud",
        DefaultVertexFormat.f_166851_,
        VertexFormat.Mode.TRIANGLES,
        2097149,
        true,
        false,
        RenderType.CompositeState.m_110628_()
            .m_173292_(new RenderStateShard.ShaderStateShard(() -> DreamSakuraShaders.volumetricCloudShader))
            .m_173290_(f_110147_)
            .m_110663_(f_110113_)
            .m_110671_(f_110152_)
            .m_110685_(f_110139_)
            .m_110661_(f_110110_)
            .m_110687_(f_110114_)
            .m_110691_(true)
    );

    /**
     * Star of David RenderType - 六芒星
     */
    public static final RenderType STAR_OF_DAVID = RenderType.m_173215_(
        "dream_sakura_star_of_david",
        DefaultVertexFormat.f_166851_,
        VertexFormat.Mode.TRIANGLES,
        2097149,
        true, false,
        RenderType.CompositeState.m_110628_()
            .m_173292_(new RenderStateShard.ShaderStateShard(() -> DreamSakuraShaders.starOfDavidShader))
            .m_173290_(f_110147_)
            .m_110663_(f_110113_)
            .m_110671_(f_110152_)
            .m_110685_(f_110139_)
            .m_110661_(f_110110_)
            .m_110687_(f_110114_)
            .m_110691_(true)
    );

    /**
     * Star of David Inner RenderType - 六芒星内核
     */
    public static final RenderType STAR_OF_DAVID_INNER = RenderType.m_173215_(
        "dream_sakura_star_of_david_inner",
        DefaultVertexFormat.f_166851_,
        VertexFormat.Mode.TRIANGLES,
        2097149,
        true, false,
        RenderType.CompositeState.m_110628_()
            .m_173292_(new RenderStateShard.ShaderStateShard(() -> DreamSakuraShaders.starOfDavidInnerShader))
            .m_173290_(f_110147_)
            .m_110663_(f_110113_)
            .m_110671_(f_110152_)
            .m_110685_(f_110139_)
            .m_110661_(f_110110_)
            .m_110687_(f_110114_)
            .m_110691_(true)
    );

    /**
     * IFS Fractal RenderType - 迭代函数系统（Iterated Function System）分形
     */
    public static final RenderType IFS_FRACTAL = RenderType.m_173215_(
        "dream_sakura_ifs_fractal",
        DefaultVertexFormat.f_166851_,
        VertexFormat.Mode.TRIANGLES,
        2097149,
        true,
        false,
        RenderType.CompositeState.m_110628_()
            .m_173292_(new RenderStateShard.ShaderStateShard(() -> DreamSakuraShaders.ifsFractalShader))
            .m_173290_(f_110147_)
            .m_110663_(f_110113_)
            .m_110671_(f_110152_)
            .m_110685_(f_110139_)
            .m_110661_(f_110110_)
            .m_110687_(f_110114_)
            .m_110691_(true)
    );

    /**
     * Slash Effect RenderType - 剑光效果
     */
    public static final RenderType SLASH_EFFECT = RenderType.m_173215_(
        "dream_sakura_slash_effect",
        DefaultVertexFormat.f_85818_,
        VertexFormat.Mode.TRIANGLES,
        2097149,
        true,
        false,
        RenderType.CompositeState.m_110628_()
            .m_173292_(new RenderStateShard.ShaderStateShard(() -> DreamSakuraShaders.slashEffectShader))
            .m_173290_(f_110147_)
            .m_110663_(f_110113_)
            .m_110671_(f_110152_)
            .m_110685_(f_110139_)
            .m_110661_(f_110110_)
            .m_110687_(f_110114_)
            .m_110691_(true)
    );

    /**
     * Light Spike RenderType - Base RenderType
     * 使用 TRIANGLES mode
     */
    public static final RenderType LIGHT_SPIKE = RenderType.m_173215_(
        "dream_sakura_light_spike",
        DefaultVertexFormat.f_85815_,
        VertexFormat.Mode.TRIANGLES,
        2097149,
        true,
        false,
        RenderType.CompositeState.m_110628_()
            .m_173292_(f_173104_)
            .m_173290_(f_110147_)
            .m_110663_(f_110113_)
            .m_110671_(f_110152_)
            .m_110685_(f_110139_)
            .m_110661_(f_110110_)
            .m_110687_(f_110114_)
            .m_110691_(true)
    );

    /**
     * Light Spike Mandelbrot RenderType - 曼德勃罗集分形效果
     */
    public static final RenderType LIGHT_SPIKE_MANDELBROT = RenderType.m_173215_(
        "dream_sakura_light_spike_mandelbrot",
        DefaultVertexFormat.f_85815_,
        VertexFormat.Mode.TRIANGLES,
        2097149,
        true,
        false,
        RenderType.CompositeState.m_110628_()
            .m_173292_(new RenderStateShard.ShaderStateShard(() -> DreamSakuraShaders.lightSpikeMandelbrotShader))
            .m_173290_(f_110147_)
            .m_110663_(f_110113_)
            .m_110671_(f_110152_)
            .m_110685_(f_110139_)
            .m_110661_(f_110110_)
            .m_110687_(f_110114_)
            .m_110691_(true)
    );

    /**
     * Light Spike Sakura RenderType - 樱花风格效果
     */
    public static final RenderType LIGHT_SPIKE_SAKURA = RenderType.m_173215_(
        "dream_sakura_light_spike_sakura",
        DefaultVertexFormat.f_85815_,
        VertexFormat.Mode.TRIANGLES,
        2097149,
        true,
        false,
        RenderType.CompositeState.m_110628_()
            .m_173292_(new RenderStateShard.ShaderStateShard(() -> DreamSakuraShaders.lightSpikeSakuraShader))
            .m_173290_(f_110147_)
            .m_110663_(f_110113_)
            .m_110671_(f_110152_)
            .m_110685_(f_110139_)
            .m_110661_(f_110110_)
            .m_110687_(f_110114_)
            .m_110691_(true)
    );

    /**
     * Light Spike Slash RenderType - 斩击特效
     */
    public static final RenderType LIGHT_SPIKE_SLASH = RenderType.m_173215_(
        "dream_sakura_light_spike_slash",
        DefaultVertexFormat.f_85815_,
        VertexFormat.Mode.TRIANGLES,
        2097149,
        true,
        false,
        RenderType.CompositeState.m_110628_()
            .m_173292_(new RenderStateShard.ShaderStateShard(() -> DreamSakuraShaders.lightSpikeSlashShader))
            .m_173290_(f_110147_)
            .m_110663_(f_110113_)
            .m_110671_(f_110152_)
            .m_110685_(f_110139_)
            .m_110661_(f_110110_)
            .m_110687_(f_110114_)
            .m_110691_(true)
    );

    /**
     * Position Color RenderType - 无深度测试的纯色三角形
     */
    public static final RenderType POSITION_COLOR = RenderType.m_173215_(
        "dream_sakura_position_color",
        DefaultVertexFormat.f_85815_,
        VertexFormat.Mode.TRIANGLES,
        256,
        false,
        false,
        RenderType.CompositeState.m_110628_()
            .m_173292_(f_173104_)
            .m_173290_(f_110147_)
            .m_110685_(f_110139_)
            .m_110661_(f_110110_)
            .m_110663_(f_110111_)
            .m_110687_(f_110115_)
            .m_110691_(false)
    );

}
