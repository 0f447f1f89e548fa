// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.systems.RenderSystem (dream_sakura host).
// There is no GL and nothing reads the render state: the calls the mod makes do nothing.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public class RenderSystem {
    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void defaultBlendFunc() {}
    public static void blendFunc(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) {}
    public static void enableDepthTest() {}
    public static void disableDepthTest() {}
    public static void enableCull() {}
    public static void disableCull() {}
    public static void setShaderColor(float r, float g, float b, float a) {}
    /**
     * The supplier is never called here, whereas Minecraft's calls it and keeps the shader.
     */
    public static void setShader(Supplier<ShaderInstance> supplier) {}
    public static void setShaderTexture(int unit, ResourceLocation texture) {}
}
