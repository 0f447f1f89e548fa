// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.platform.Window (dream_sakura host): a fixed 854x480 window, gui scale 2.
package com.mojang.blaze3d.platform;

public final class Window {
    private static final int WIDTH = 854, HEIGHT = 480, GUI_SCALE = 2;

    public int m_85441_() { return WIDTH; } // getWidth (framebuffer)
    public int m_85442_() { return HEIGHT; } // getHeight (framebuffer)
    public int m_85443_() { return WIDTH; } // getScreenWidth
    public int m_85444_() { return HEIGHT; } // getScreenHeight
    public int m_85445_() { return (WIDTH + GUI_SCALE - 1) / GUI_SCALE; } // getGuiScaledWidth
    public int m_85446_() { return (HEIGHT + GUI_SCALE - 1) / GUI_SCALE; } // getGuiScaledHeight
}
