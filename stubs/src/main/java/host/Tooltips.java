// Host part of the stand-in game (dream_sakura host): an item's tooltip as the inventory screen builds it (the item's
// name, then Forge's ItemTooltipEvent and RenderTooltipEvent.Color), printed as text with its styles and colours.
package host;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentPrinter;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

public final class Tooltips {
    private Tooltips() {}

    public static String hover(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        lines.add(stack.m_41611_());
        ItemTooltipEvent event = new ItemTooltipEvent(stack, Game.mainClient().f_91074_, lines);
        MinecraftForge.EVENT_BUS.post(event);
        RenderTooltipEvent.Color color = new RenderTooltipEvent.Color(stack, null, 0, 0, Game.mainClient().f_91062_, 0xF0100010, 0x505000FF, 0x5028007F);
        MinecraftForge.EVENT_BUS.post(color);
        StringBuilder sb = new StringBuilder("tooltip of " + stack + String.format(" (border %08x..%08x, background %08x..%08x)%n",
                color.getBorderStart(), color.getBorderEnd(), color.getBackgroundStart(), color.getBackgroundEnd()));
        for (Component line : event.getToolTip()) sb.append("  | ").append(ComponentPrinter.print(line)).append('\n');
        return sb.toString();
    }
}
