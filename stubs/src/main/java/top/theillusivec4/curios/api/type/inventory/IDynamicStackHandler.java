// Stand-in for Curios API's top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler (dream_sakura host): the
// stacks of one slot type.
package top.theillusivec4.curios.api.type.inventory;

import net.minecraft.world.item.ItemStack;

public interface IDynamicStackHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    void setStackInSlot(int slot, ItemStack stack);
}
