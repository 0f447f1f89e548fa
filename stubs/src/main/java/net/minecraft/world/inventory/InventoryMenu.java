// Stand-in for Minecraft 1.20.1's net.minecraft.world.inventory.InventoryMenu (dream_sakura host): the player's own
// menu in vanilla's slot order: 0 crafting result, 1-4 crafting grid, 5-8 armour, 9-35 main inventory, 36-44 hotbar,
// 45 offhand.
package net.minecraft.world.inventory;

import java.util.Arrays;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory) {
        super(0);
        ItemStack[] craft = new ItemStack[5];
        Arrays.fill(craft, ItemStack.f_41583_);
        Container crafting = new Container() {
            @Override public int m_6643_() { return craft.length; }
            @Override public ItemStack m_8020_(int slot) { return craft[slot]; }
            @Override public void m_6836_(int slot, ItemStack stack) { craft[slot] = stack; }
        };
        for (int i = 0; i < 5; i++) m_38897_(new Slot(crafting, i));
        for (int i = 0; i < 4; i++) m_38897_(new Slot(inventory, 39 - i));
        for (int i = 9; i < 36; i++) m_38897_(new Slot(inventory, i));
        for (int i = 0; i < 9; i++) m_38897_(new Slot(inventory, i));
        m_38897_(new Slot(inventory, 40));
    }
}
