/*
 * Server-side pick-block for players wearing the DREAM_FINALE curio. The client sends a block
 * position, a ctrl flag and an entity id. A targeted entity is turned into its spawn egg first,
 * and the block is read only if that gives nothing and the block is within reach. The full stack
 * is then selected if a matching one is already held, or placed in the hotbar, swapped in from the
 * backpack, or written over the selected slot. The new selection and slot contents are then pushed
 * back to the client.
 */
package com.core.dream_sakura.network;

import com.core.dream_sakura.items.RegistryItem;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundSetCarriedItemPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.CuriosApi;

public class PacketPickBlock {
    private final BlockPos pos;
    private final boolean isCtrl;
    private final int entityId;

    /**
     * entityId is -1 when no entity is targeted; pos is still sent and used as the block fallback.
     */
    public PacketPickBlock(BlockPos pos, boolean isCtrl, int entityId) {
        this.pos = pos;
        this.isCtrl = isCtrl;
        this.entityId = entityId;
    }

    /**
     * Field order must match decode: position, then the ctrl flag, then the entity id.
     */
    public static void encode(PacketPickBlock msg, FriendlyByteBuf buffer) {
        buffer.m_130064_(msg.pos);
        buffer.writeBoolean(msg.isCtrl);
        buffer.writeInt(msg.entityId);
    }

    public static PacketPickBlock decode(FriendlyByteBuf buffer) {
        return new PacketPickBlock(buffer.m_130135_(), buffer.readBoolean(), buffer.readInt());
    }

    public static void handle(PacketPickBlock msg, Supplier<NetworkEvent.Context> ctx) {
        // World and inventory are touched only inside enqueueWork, so the work runs on the server
        // thread, not the network thread.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Without the curio the request is silently dropped, but the packet is still marked
            // handled below.
            if (player != null && hasDreamFinale(player)) {
                ItemStack stack = ItemStack.f_41583_;
                if (msg.entityId != -1) {
                    Entity targetEntity = player.m_9236_().m_6815_(msg.entityId);
                    if (targetEntity != null) {
                        EntityType<?> type = targetEntity.m_6095_();
                        SpawnEggItem egg = ForgeSpawnEggItem.fromEntityType(type);
                        // When Forge maps no egg to the type, every registered item is scanned and
                        // the first spawn egg whose default type (no tag) equals it wins; with no
                        // match the stack stays empty and the block path below gets its turn.
                        if (egg != null) {
                            stack = new ItemStack(egg);
                        } else {
                            // 在全部已注册物品中查找对应该实体类型的刷怪蛋
                            stack = ForgeRegistries.ITEMS.getValues().stream()
                                    .filter(item -> item instanceof SpawnEggItem && ((SpawnEggItem)item).m_43228_(null) == type)
                                    .findFirst()
                                    .map(ItemStack::new)
                                    .orElse(ItemStack.f_41583_);
                        }
                    }
                }

                // 只读取交互距离内（原版服务端上限 6 格）的方块，远处区块不被加载
                if (stack.m_41619_() && player.m_20182_().m_82557_(Vec3.m_82512_(msg.pos)) < 36.0) {
                    // Reached only when no entity stack was found and the squared distance to the
                    // block centre is under 36, i.e. 6 blocks: at 5 blocks 25 passes, at 7 blocks
                    // 49 is refused. The hit result is built at the player position, facing up.
                    BlockState state = player.m_9236_().m_8055_(msg.pos);
                    stack = state.getCloneItemStack(new BlockHitResult(player.m_20182_(), Direction.UP, msg.pos, false), player.m_9236_(), msg.pos, player);
                    // Ctrl-pick copies the block entity's saved data under BlockEntityTag; blocks
                    // without a block entity get a plain stack.
                    if (msg.isCtrl && !stack.m_41619_()) {
                        BlockEntity be = player.m_9236_().m_7702_(msg.pos);
                        if (be != null) {
                            stack.m_41784_().m_128365_("BlockEntityTag", be.m_187480_());
                        }
                    }
                }

                if (!stack.m_41619_()) {
                    // The stack is raised to its maximum size before the search, so a match needs
                    // the same item and tags, not the same count.
                    Inventory inv = player.m_150109_();
                    // 设为最大堆叠数量
                    stack.m_41764_(stack.m_41741_());

                    // First slot in index order holding the same item with the same tags; when a
                    // match exists the new stack itself is never inserted.
                    int existingSlot = -1;
                    for (int i = 0; i < inv.m_6643_(); i++) {
                        if (ItemStack.m_150942_(inv.m_8020_(i), stack)) {
                            existingSlot = i;
                            break;
                        }
                    }

                    if (existingSlot != -1) {
                        // A hotbar match is just selected; a backpack match is swapped with the
                        // selected hotbar slot, so the old held item ends up where the match was.
                        if (Inventory.m_36045_(existingSlot)) {
                            inv.f_35977_ = existingSlot;
                        } else {
                            // 与当前选中的快捷栏位交换
                            ItemStack inBackpack = inv.m_8020_(existingSlot);
                            inv.m_6836_(existingSlot, inv.m_8020_(inv.f_35977_));
                            inv.m_6836_(inv.f_35977_, inBackpack);
                        }
                    } else {
                        // getEmptySlot prefers the hotbar, so a backpack slot is only used when
                        // all nine hotbar slots are full.
                        int emptySlot = getEmptySlot(inv);
                        if (emptySlot != -1) {
                            if (Inventory.m_36045_(emptySlot)) {
                                inv.f_35977_ = emptySlot;
                                inv.m_6836_(inv.f_35977_, stack);
                            } else {
                                // The hotbar is full here, so this returns the same backpack slot
                                // getEmptySlot found; the held item moves there and the picked
                                // stack takes the selected slot.
                                int emptyBackpack = findEmptyBackpackSlot(inv);
                                inv.m_6836_(emptyBackpack, inv.m_8020_(inv.f_35977_));
                                inv.m_6836_(inv.f_35977_, stack);
                            }
                        } else {
                            // With no empty slot in 0-35 the picked stack replaces whatever the
                            // selected slot held.
                            inv.m_6836_(inv.f_35977_, stack);
                        }
                    }

                    // The selected index changed only on the server, so the client is told which
                    // hotbar slot is now carried; the menu broadcast then sends the changed slot
                    // contents.
                    player.f_8906_.m_9829_(new ClientboundSetCarriedItemPacket(inv.f_35977_));
                    player.f_36096_.m_182423_();
                    player.f_36096_.m_38946_();
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * Searches the hotbar 0-8 first, then 9-35; returns -1 when all 36 are occupied.
     */
    private static int getEmptySlot(Inventory inv) {
        for (int i = 0; i < 9; i++) if (inv.m_8020_(i).m_41619_()) return i;
        for (int i = 9; i < 36; i++) if (inv.m_8020_(i).m_41619_()) return i;
        return -1;
    }

    private static int findEmptyBackpackSlot(Inventory inv) {
        for (int i = 9; i < 36; i++) if (inv.m_8020_(i).m_41619_()) return i;
        return -1;
    }

    /**
     * False when the player has no Curios inventory; otherwise true if the item is in any curio
     * slot.
     */
    private static boolean hasDreamFinale(Player player) {
        return CuriosApi.getCuriosInventory(player)
                .map(handler -> handler.findFirstCurio(RegistryItem.DREAM_FINALE.get()).isPresent())
                .orElse(false);
    }
}
