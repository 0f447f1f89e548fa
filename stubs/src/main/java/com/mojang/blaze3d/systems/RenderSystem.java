// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.systems.RenderSystem (dream_sakura host).
// There is no GL: the calls keep the render state so the host can look at it.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public class RenderSystem {
    private static boolean blend, depthTest = true, cull = true, depthMask = true;
    private static GlStateManager.SourceFactor srcFactor = GlStateManager.SourceFactor.ONE;
    private static GlStateManager.DestFactor dstFactor = GlStateManager.DestFactor.ZERO;
    private static final float[] shaderColor = {1.0F, 1.0F, 1.0F, 1.0F};
    @Nullable private static ShaderInstance shader;
    private static final Map<Integer, ResourceLocation> shaderTextures = new HashMap<>();

    public static void enableBlend() { blend = true; }
    public static void disableBlend() { blend = false; }
    public static void defaultBlendFunc() { blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA); }
    public static void blendFunc(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) { srcFactor = src; dstFactor = dst; }
    public static void enableDepthTest() { depthTest = true; }
    public static void disableDepthTest() { depthTest = false; }
    public static void enableCull() { cull = true; }
    public static void disableCull() { cull = false; }
    public static void depthMask(boolean mask) { depthMask = mask; }

    public static void setShaderColor(float r, float g, float b, float a) { shaderColor[0] = r; shaderColor[1] = g; shaderColor[2] = b; shaderColor[3] = a; }
    public static float[] getShaderColor() { return shaderColor; }

    public static void setShader(Supplier<ShaderInstance> supplier) { shader = supplier.get(); }
    @Nullable public static ShaderInstance getShader() { return shader; }

    public static void setShaderTexture(int unit, ResourceLocation texture) { shaderTextures.put(unit, texture); }
    @Nullable public static ResourceLocation shaderTexture(int unit) { return shaderTextures.get(unit); }

    public static boolean isBlendEnabled() { return blend; }
    public static boolean isDepthTestEnabled() { return depthTest; }
    public static boolean isCullEnabled() { return cull; }
    public static boolean isDepthMaskEnabled() { return depthMask; }
    public static GlStateManager.SourceFactor blendSource() { return srcFactor; }
    public static GlStateManager.DestFactor blendDest() { return dstFactor; }
}
