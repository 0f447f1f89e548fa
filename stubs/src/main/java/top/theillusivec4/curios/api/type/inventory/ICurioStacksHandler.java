// Stand-in for Curios API's top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler (dream_sakura host): one
// slot type of an entity ("halo", "ring", ...).
package top.theillusivec4.curios.api.type.inventory;

public interface ICurioStacksHandler {
    IDynamicStackHandler getStacks();

    int getSlots();

    String getIdentifier();
}
