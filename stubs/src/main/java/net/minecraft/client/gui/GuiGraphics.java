// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.GuiGraphics (dream_sakura host).
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;

/**
 * Keeps only a pose stack and the buffer source; the Minecraft argument is dropped, while vanilla
 * keeps it for its drawing helpers.
 */
public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource bufferSource;

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) { this.bufferSource = bufferSource; }

    public PoseStack m_280168_() { return pose; }

    public MultiBufferSource.BufferSource m_280091_() { return bufferSource; }

    public void m_280262_() { // flush
        RenderSystem.disableDepthTest();
        bufferSource.m_109911_();
        RenderSystem.enableDepthTest();
    }
}
