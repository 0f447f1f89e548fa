/*
 * Loads fourteen custom shader programs when the client's shader registration event fires and
 * publishes each one through a static field. It then feeds the shaders time and screen-size
 * uniforms whenever an update method is called. The fields stay null until registration assigns
 * them, so consumers such as SlashEffectParticleHandler check for null before use. Both update
 * methods advance one shared haloTime counter and rebuild one shared screenSize array. The three
 * light-spike shaders cache their uniform handles at registration instead of looking them up on
 * every update.
 */
package com.core.dream_sakura.client.render.shader;

import com.mojang.blaze3d.shaders.AbstractUniform;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.io.IOException;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Listens on the mod event bus, client side only, because RegisterShadersEvent is delivered there.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "dream_sakura", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class DreamSakuraShaders {

    /**
     * Each field is assigned by its registration callback and stays null before that callback
     * runs.
     */
    @Nullable public static ShaderInstance particleLightsShader;
    @Nullable public static ShaderInstance nebulaShader;
    @Nullable public static ShaderInstance redNebulaShader;
    @Nullable public static ShaderInstance gyroidFractalShader;
    @Nullable public static ShaderInstance starFieldShader;
    @Nullable public static ShaderInstance volumetricCloudShader;
    @Nullable public static ShaderInstance starOfDavidShader;
    @Nullable public static ShaderInstance starOfDavidInnerShader;
    @Nullable public static ShaderInstance ifsFractalShader;
    @Nullable public static ShaderInstance slashEffectShader;
    @Nullable public static ShaderInstance lightSpikeMandelbrotShader;
    @Nullable public static ShaderInstance lightSpikeSakuraShader;
    @Nullable public static ShaderInstance lightSpikeSlashShader;
    @Nullable public static ShaderInstance flowingGradientShader;

    /**
     * Handles cached by the light-spike callbacks; they stay null until those callbacks run, and
     * updateAllShaders checks each one separately.
     */
    @Nullable public static AbstractUniform lightSpikeMandelbrotTime;
    @Nullable public static AbstractUniform lightSpikeMandelbrotScreenSize;
    @Nullable public static AbstractUniform lightSpikeSakuraTime;
    @Nullable public static AbstractUniform lightSpikeSakuraScreenSize;
    @Nullable public static AbstractUniform lightSpikeSlashTime;
    @Nullable public static AbstractUniform lightSpikeSlashScreenSize;

    /**
     * Accumulated shader time, advanced by partialTick/20 on every update call and returned by
     * getHaloTime.
     */
    private static float haloTime = 0.0f;
    /**
     * Two-element array sent as the screenSize uniform; it holds {1, 1} until the first update
     * call replaces it with two values read through Minecraft.
     */
    private static float[] screenSize = new float[]{1.0f, 1.0f};

    @SubscribeEvent
    public static void registerShaders(RegisterShadersEvent event) throws IOException {
        // The first nine shaders share one vertex format constant; slash_effect, the light spikes
        // and flowing_gradient each use another, which has to match the vertex layout their
        // callers write.
        event.registerShader(
            new ShaderInstance(event.getResourceProvider(),
                ResourceLocation.fromNamespaceAndPath("dream_sakura", "particle_lights"),
                DefaultVertexFormat.f_166851_),
            shader -> particleLightsShader = shader
        );

        event.registerShader(
            new ShaderInstance(event.getResourceProvider(),
                ResourceLocation.fromNamespaceAndPath("dream_sakura", "nebula"),
                DefaultVertexFormat.f_166851_),
            shader -> nebulaShader = shader
        );

        event.registerShader(
            new ShaderInstance(event.getResourceProvider(),
                ResourceLocation.fromNamespaceAndPath("dream_sakura", "red_nebula"),
                DefaultVertexFormat.f_166851_),
            shader -> redNebulaShader = shader
        );

        event.registerShader(
            new ShaderInstance(event.getResourceProvider(),
                ResourceLocation.fromNamespaceAndPath("dream_sakura", "gyroid_fractal"),
                DefaultVertexFormat.f_166851_),
            shader -> gyroidFractalShader = shader
        );

        event.registerShader(
            new ShaderInstance(event.getResourceProvider(),
                ResourceLocation.fromNamespaceAndPath("dream_sakura", "star_field"),
                DefaultVertexFormat.f_166851_),
            shader -> starFieldShader = shader
        );

        event.registerShader(
            new ShaderInstance(event.getResourceProvider(),
                ResourceLocation.fromNamespaceAndPath("dream_sakura", "volumetric_cloud"),
                DefaultVertexFormat.f_166851_),
            shader -> volumetricCloudShader = shader
        );

        event.registerShader(
            new ShaderInstance(event.getResourceProvider(),
                ResourceLocation.fromNamespaceAndPath("dream_sakura", "star_of_david"),
                DefaultVertexFormat.f_166851_),
            shader -> starOfDavidShader = shader
        );

        event.registerShader(
            new ShaderInstance(event.getResourceProvider(),
                ResourceLocation.fromNamespaceAndPath("dream_sakura", "star_of_david_inner"),
                DefaultVertexFormat.f_166851_),
            shader -> starOfDavidInnerShader = shader
        );

        event.registerShader(
            new ShaderInstance(event.getResourceProvider(),
                ResourceLocation.fromNamespaceAndPath("dream_sakura", "ifs_fractal"),
                DefaultVertexFormat.f_166851_),
            shader -> ifsFractalShader = shader
        );

        // Used by SlashEffectParticleHandler's shader path, which also sets this shader's time and
        // screenSize uniforms itself.
        event.registerShader(
            new ShaderInstance(event.getResourceProvider(),
                ResourceLocation.fromNamespaceAndPath("dream_sakura", "slash_effect"),
                DefaultVertexFormat.f_85818_),
            shader -> slashEffectShader = shader
        );

        event.registerShader(
            new ShaderInstance(event.getResourceProvider(),
                ResourceLocation.fromNamespaceAndPath("dream_sakura", "light_spike_mandelbrot"),
                DefaultVertexFormat.f_85815_),
            shader -> {
                lightSpikeMandelbrotShader = shader;
                lightSpikeMandelbrotTime = shader.m_173356_("time");
                lightSpikeMandelbrotScreenSize = shader.m_173356_("screenSize");
            }
        );

        event.registerShader(
            new ShaderInstance(event.getResourceProvider(),
                ResourceLocation.fromNamespaceAndPath("dream_sakura", "light_spike_sakura"),
                DefaultVertexFormat.f_85815_),
            shader -> {
                lightSpikeSakuraShader = shader;
                lightSpikeSakuraTime = shader.m_173356_("time");
                lightSpikeSakuraScreenSize = shader.m_173356_("screenSize");
            }
        );

        event.registerShader(
            new ShaderInstance(event.getResourceProvider(),
                ResourceLocation.fromNamespaceAndPath("dream_sakura", "light_spike_slash"),
                DefaultVertexFormat.f_85815_),
            shader -> {
                lightSpikeSlashShader = shader;
                lightSpikeSlashTime = shader.m_173356_("time");
                lightSpikeSlashScreenSize = shader.m_173356_("screenSize");
            }
        );

        event.registerShader(
            new ShaderInstance(event.getResourceProvider(),
                ResourceLocation.fromNamespaceAndPath("dream_sakura", "flowing_gradient"),
                DefaultVertexFormat.f_85817_),
            shader -> flowingGradientShader = shader
        );
    }

    /**
     * Updates only particleLightsShader and returns without advancing haloTime when that shader is
     * not loaded.
     */
    public static void updateParticleLightsShader(float partialTick) {
        if (particleLightsShader == null) return;

        // Time grows by partialTick/20 per call, not by real elapsed time. Example: partialTick
        // 0.5 adds 0.025. Calling this and updateAllShaders in the same frame advances haloTime
        // twice.
        haloTime += partialTick / 20.0f;
        // Rebuilt on every call from the current values read through Minecraft.
        screenSize = new float[]{Minecraft.m_91087_().m_91268_().m_85441_(), Minecraft.m_91087_().m_91268_().m_85442_()};

        AbstractUniform timeUniform = particleLightsShader.m_173356_("time");
        AbstractUniform screenSizeUniform = particleLightsShader.m_173356_("screenSize");

        // Each looked-up uniform is null-checked on its own before it is written.
        if (timeUniform != null) {
            timeUniform.m_5985_(haloTime);
        }

        if (screenSizeUniform != null) {
            screenSizeUniform.m_5941_(screenSize);
        }
    }

    /**
     * Writes haloTime into every loaded shader's time uniform and screenSize into those that take
     * it; each block runs only when its shader or cached handle is non-null.
     */
    public static void updateAllShaders(float partialTick) {
        haloTime += partialTick / 20.0f;
        screenSize = new float[]{Minecraft.m_91087_().m_91268_().m_85441_(), Minecraft.m_91087_().m_91268_().m_85442_()};

        if (particleLightsShader != null) {
            particleLightsShader.m_173356_("time").m_5985_(haloTime);
            particleLightsShader.m_173356_("screenSize").m_5941_(screenSize);
        }

        // nebula, red_nebula, gyroid_fractal, star_field and flowing_gradient receive time only.
        if (nebulaShader != null) {
            nebulaShader.m_173356_("time").m_5985_(haloTime);
        }

        if (redNebulaShader != null) {
            redNebulaShader.m_173356_("time").m_5985_(haloTime);
        }

        if (gyroidFractalShader != null) {
            gyroidFractalShader.m_173356_("time").m_5985_(haloTime);
        }

        if (starFieldShader != null) {
            starFieldShader.m_173356_("time").m_5985_(haloTime);
        }

        if (volumetricCloudShader != null) {
            volumetricCloudShader.m_173356_("time").m_5985_(haloTime);
            volumetricCloudShader.m_173356_("screenSize").m_5941_(screenSize);
        }

        if (starOfDavidShader != null) {
            starOfDavidShader.m_173356_("time").m_5985_(haloTime);
            starOfDavidShader.m_173356_("screenSize").m_5941_(screenSize);
        }

        if (starOfDavidInnerShader != null) {
            starOfDavidInnerShader.m_173356_("time").m_5985_(haloTime);
            starOfDavidInnerShader.m_173356_("screenSize").m_5941_(screenSize);
        }

        if (ifsFractalShader != null) {
            ifsFractalShader.m_173356_("time").m_5985_(haloTime);
            ifsFractalShader.m_173356_("screenSize").m_5941_(screenSize);
        }

        // SlashEffectParticleHandler overwrites this shader's time with System.nanoTime seconds in
        // its own path, so the shader sees whichever value is written last before drawing.
        if (slashEffectShader != null) {
            slashEffectShader.m_173356_("time").m_5985_(haloTime);
            slashEffectShader.m_173356_("screenSize").m_5941_(screenSize);
        }

        // The light-spike shaders are updated through the handles cached at registration, and each
        // handle is checked separately.
        if (lightSpikeMandelbrotTime != null) {
            lightSpikeMandelbrotTime.m_5985_(haloTime);
        }
        if (lightSpikeMandelbrotScreenSize != null) {
            lightSpikeMandelbrotScreenSize.m_5941_(screenSize);
        }

        if (lightSpikeSakuraTime != null) {
            lightSpikeSakuraTime.m_5985_(haloTime);
        }
        if (lightSpikeSakuraScreenSize != null) {
            lightSpikeSakuraScreenSize.m_5941_(screenSize);
        }

        if (lightSpikeSlashTime != null) {
            lightSpikeSlashTime.m_5985_(haloTime);
        }
        if (lightSpikeSlashScreenSize != null) {
            lightSpikeSlashScreenSize.m_5941_(screenSize);
        }

        if (flowingGradientShader != null) {
            flowingGradientShader.m_173356_("time").m_5985_(haloTime);
        }
    }

    /**
     * Returns the accumulated value without advancing it.
     */
    public static float getHaloTime() {
        return haloTime;
    }
}
