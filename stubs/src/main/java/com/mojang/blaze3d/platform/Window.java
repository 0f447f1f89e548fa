// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.platform.Window (dream_sakura host): a fixed 854x480 framebuffer, gui scale 2.
package com.mojang.blaze3d.platform;

public final class Window {
    private final int width = 854, height = 480;
    private int framebufferWidth = 854, framebufferHeight = 480;
    private double guiScale;
    private int guiScaledWidth, guiScaledHeight;

    public Window() { m_85378_(2.0); }

    public void m_85378_(double scale) {
        guiScale = scale;
        int w = (int) (framebufferWidth / scale), h = (int) (framebufferHeight / scale);
        guiScaledWidth = framebufferWidth / scale > w ? w + 1 : w;
        guiScaledHeight = framebufferHeight / scale > h ? h + 1 : h;
    }

    public int m_85441_() { return framebufferWidth; }
    public int m_85442_() { return framebufferHeight; }
    public int m_85443_() { return width; }
    public int m_85444_() { return height; }
    public int m_85445_() { return guiScaledWidth; }
    public int m_85446_() { return guiScaledHeight; }
}
