// Stand-in for Curios API's top.theillusivec4.curios.api.type.capability.ICuriosItemHandler (dream_sakura host): an
// entity's curio slots.
package top.theillusivec4.curios.api.type.capability;

import java.util.Map;
import java.util.Optional;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public interface ICuriosItemHandler {
    /** The slot types by identifier, in a fixed order. */
    Map<String, ICurioStacksHandler> getCurios();

    /** The first slot holding this item. */
    Optional<SlotResult> findFirstCurio(Item item);

    /** Puts a stack into a slot, without checking it may go there (as Curios does; see CuriosApi.canEquip). */
    void setEquippedCurio(String identifier, int index, ItemStack stack);
}
