// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Inventory (dream_sakura host): 36 main slots
// (0-8 the hotbar), 4 armour, 1 offhand.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    private final ItemStack[] items = new ItemStack[41];
    public int f_35977_; // selected
    public final Player f_35978_; // player

    public Inventory(Player player) {
        this.f_35978_ = player;
        Arrays.fill(items, ItemStack.f_41583_);
    }

    public static boolean m_36045_(int slot) { return slot >= 0 && slot < 9; } // isHotbarSlot
    /**
     * No range check: vanilla returns the empty stack when selected is outside 0-8.
     */
    public ItemStack m_36056_() { return items[f_35977_]; } // getSelected
    @Override public int m_6643_() { return items.length; }
    @Override public ItemStack m_8020_(int slot) { return items[slot]; }
    @Override public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; }
}
