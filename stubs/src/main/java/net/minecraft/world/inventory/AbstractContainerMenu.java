// Stand-in for Minecraft 1.20.1's net.minecraft.world.inventory.AbstractContainerMenu (dream_sakura host): slots, the
// cursor stack, the state id, and the broadcast that sends the slots to the player's client.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>(); // slots
    public final int f_38840_; // containerId
    private ItemStack carried = ItemStack.f_41583_;
    private int stateId;
    private Consumer<AbstractContainerMenu> synchronizer = m -> {};

    protected AbstractContainerMenu(int containerId) { this.f_38840_ = containerId; }

    protected Slot m_38897_(Slot slot) { f_38839_.add(slot); return slot; } // addSlot
    public Slot m_38853_(int index) { return f_38839_.get(index); } // getSlot
    public void m_142503_(ItemStack stack) { this.carried = stack; } // setCarried
    public ItemStack m_142621_() { return carried; } // getCarried
    public int m_182424_() { return stateId; } // getStateId
    public int m_182425_() { return stateId = (stateId + 1) & 32767; } // incrementStateId
    public void m_150416_(Consumer<AbstractContainerMenu> synchronizer) { this.synchronizer = synchronizer; } // setSynchronizer
    public void m_182423_() { m_182425_(); synchronizer.accept(this); } // broadcastFullState
    public void m_38946_() { synchronizer.accept(this); } // broadcastChanges
}
