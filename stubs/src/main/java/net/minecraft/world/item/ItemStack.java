// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.ItemStack (dream_sakura host): an item, a count and an
// optional NBT tag.
package net.minecraft.world.item;

import java.util.Objects;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0); // EMPTY
    @Nullable private final Item item;
    private int count;
    @Nullable private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    public boolean m_41619_() { // isEmpty
        return this == f_41583_ || item == null || item == Items.AIR || count <= 0;
    }
    public Item m_41720_() { return m_41619_() ? Items.AIR : item; } // getItem
    public boolean m_150930_(Item other) { return m_41720_() == other; } // is(Item)
    public int m_41613_() { return m_41619_() ? 0 : count; } // getCount
    public void m_41764_(int count) { this.count = count; } // setCount
    public int m_41741_() { return m_41720_().m_41459_(); } // getMaxStackSize

    @Nullable public CompoundTag m_41783_() { return tag; } // getTag
    public void m_41751_(@Nullable CompoundTag tag) { this.tag = tag; } // setTag
    public CompoundTag m_41784_() { // getOrCreateTag
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public ItemStack m_41777_() { // copy
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    /**
     * Compares only item and tag, where Forge also requires compatible capability data.
     */
    public static boolean m_150942_(ItemStack a, ItemStack b) { // isSameItemSameTags
        if (!a.m_150930_(b.m_41720_())) return false;
        return a.m_41619_() && b.m_41619_() || Objects.equals(a.tag, b.tag);
    }

    public Component m_41611_() { return m_41720_().m_7626_(this); } // getHoverName

    @Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
