// Stand-in for Minecraft 1.20.1's net.minecraft.world.inventory.InventoryMenu (dream_sakura host): the player's own
// menu, one slot per inventory slot (vanilla orders them differently; the host keeps the inventory's order).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory) {
        super(0);
        for (int i = 0; i < inventory.m_6643_(); i++) m_38897_(new Slot(inventory, i));
    }
}
