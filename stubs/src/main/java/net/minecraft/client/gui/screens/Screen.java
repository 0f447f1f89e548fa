// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.screens.Screen (dream_sakura host): draws nothing itself.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected Screen(Component title) {}

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}
}
