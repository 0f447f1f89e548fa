// Stand-in for Forge 47's net.minecraftforge.client.event.RenderTooltipEvent (dream_sakura host): Color lets listeners
// choose the tooltip's background and border colours.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public abstract class RenderTooltipEvent extends Event {
    protected final ItemStack itemStack;

    protected RenderTooltipEvent(ItemStack itemStack) { this.itemStack = itemStack; }

    public ItemStack getItemStack() { return itemStack; }

    public static class Color extends RenderTooltipEvent {
        private int backgroundStart;
        private int backgroundEnd;
        private int borderStart;
        private int borderEnd;

        /**
         * graphics, x, y and font are ignored, so Forge's getGraphics, getX, getY and getFont are
         * absent, as are Forge's background setters and original-colour getters.
         */
        public Color(ItemStack stack, GuiGraphics graphics, int x, int y, Font font, int background, int borderStart, int borderEnd) {
            super(stack);
            this.backgroundStart = background;
            this.backgroundEnd = background;
            this.borderStart = borderStart;
            this.borderEnd = borderEnd;
        }

        public int getBackgroundStart() { return backgroundStart; }
        public int getBackgroundEnd() { return backgroundEnd; }
        public int getBorderStart() { return borderStart; }
        public int getBorderEnd() { return borderEnd; }
        public void setBorderStart(int borderStart) { this.borderStart = borderStart; }
        public void setBorderEnd(int borderEnd) { this.borderEnd = borderEnd; }
    }
}
