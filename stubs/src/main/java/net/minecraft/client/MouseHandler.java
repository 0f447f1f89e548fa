// Stand-in for Minecraft 1.20.1's net.minecraft.client.MouseHandler (dream_sakura host): the cursor, in window pixels.
package net.minecraft.client;

public class MouseHandler {
    private double xpos, ypos;

    public double m_91589_() { return xpos; }
    public double m_91594_() { return ypos; }
    public void host$moveTo(double x, double y) { this.xpos = x; this.ypos = y; }
}
