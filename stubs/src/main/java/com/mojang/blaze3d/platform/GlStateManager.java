// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.platform.GlStateManager (dream_sakura host): only the blend factors the mod names.
package com.mojang.blaze3d.platform;

public class GlStateManager {
    public enum SourceFactor { ONE, SRC_ALPHA }

    public enum DestFactor { ONE, ONE_MINUS_SRC_ALPHA }
}
