// Stand-in for Minecraft 1.20.1's net.minecraft.world.inventory.Slot (dream_sakura host).
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container f_40218_; // container
    private final int slot;

    public Slot(Container container, int slot) { this.f_40218_ = container; this.slot = slot; }
    public ItemStack m_7993_() { return f_40218_.m_8020_(slot); } // getItem
    /**
     * Vanilla's set also calls setChanged.
     */
    public void m_5852_(ItemStack stack) { f_40218_.m_6836_(slot, stack); } // set
}
