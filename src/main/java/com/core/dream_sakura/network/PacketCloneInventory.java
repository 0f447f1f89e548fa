/*
 * Client-to-server request to clone an item stack for a player wearing the dream-finale curio. The
 * server copies the sent stack and raises its count to the stack's maximum size. It puts that copy
 * on the cursor and, when the slot index falls within the open menu's slot list, puts a second
 * copy in that slot. It then broadcasts menu changes and sends the cursor item explicitly. Empty
 * stacks and senders without the curio are ignored.
 */
package com.core.dream_sakura.network;

import com.core.dream_sakura.items.RegistryItem;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

import top.theillusivec4.curios.api.CuriosApi;

public class PacketCloneInventory {
    /**
     * The stack comes from the client; slotId indexes the open menu's slots, and any out-of-range
     * value, such as -1, means no slot is written.
     */
    private final ItemStack targetStack;
    private final int slotId;

    public PacketCloneInventory(ItemStack stack, int slotId) {
        this.targetStack = stack;
        this.slotId = slotId;
    }

    public static void encode(PacketCloneInventory msg, FriendlyByteBuf buf) {
        // Stack then int; decode reads the same order.
        buf.m_130055_(msg.targetStack);
        buf.writeInt(msg.slotId);
    }

    public static PacketCloneInventory decode(FriendlyByteBuf buf) {
        return new PacketCloneInventory(buf.m_130267_(), buf.readInt());
    }

    public static void handle(PacketCloneInventory msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Both checks run before anything changes; this check looks only at the curio, not at
            // health or game mode.
            if (player != null && hasDreamFinale(player)) {
                ItemStack stack = msg.targetStack;
                // An empty stack leaves cursor and slots untouched.
                if (stack.m_41619_()) return;
                
                // Copying keeps the decoded stack unchanged; e.g. a sent stack of 3 of an item
                // whose maximum stack size is 64 becomes a copy of 64.
                ItemStack newStack = stack.m_41777_();
                newStack.m_41764_(newStack.m_41741_());
                
                // 1. 将克隆出的满堆叠物品设置到光标
                player.f_36096_.m_142503_(newStack);
                
                // 2. 同时将克隆物品写入指定格子（格子编号有效时）
                if (msg.slotId >= 0 && msg.slotId < player.f_36096_.f_38839_.size()) {
                    // A separate copy, so the cursor and the slot never share one ItemStack
                    // instance.
                    player.f_36096_.m_38853_(msg.slotId).m_5852_(newStack.m_41777_());
                }
                
                // 3. 执行常规同步，并将光标物品发送给客户端
                player.f_36096_.m_182423_();
                // Container id -1 with slot -1 is the form of this packet that vanilla clients
                // apply to the carried item, with the menu's current state id.
                player.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(-1, player.f_36096_.m_182424_(), -1, player.f_36096_.m_142621_()));
            }
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * True when any curio slot holds the dream-finale item; a player without a curios inventory
     * gives false through orElse.
     */
    private static boolean hasDreamFinale(Player player) {
        return CuriosApi.getCuriosInventory(player).map(h -> h.findFirstCurio(RegistryItem.DREAM_FINALE.get()).isPresent()).orElse(false);
    }
}
