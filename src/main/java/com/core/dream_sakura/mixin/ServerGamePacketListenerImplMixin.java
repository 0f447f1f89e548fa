/*
 * Keeps a survival or adventure player connected while they wear the dream-finale curio and their
 * sakura health is above zero. Two head injections on the server's game packet listener, one on
 * disconnect and one on send, both call the same protection check on the listener's shadowed
 * player. Disconnect is skipped entirely, and among outgoing packets only the disconnect packet is
 * dropped. Because send checks protection before looking at the packet type, the curio inventory
 * is walked for every packet sent to this player.
 */
package com.core.dream_sakura.mixin;

import com.core.dream_sakura.items.RegistryItem;
import com.core.dream_sakura.power.DreamSakuraHealthManager;

import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundDisconnectPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/**
 * 服务器端网络数据包监听器 Mixin
 * 在玩家拥有梦终保护时，取消服务器主动断开连接以及断开连接数据包的发送
 */
@Mixin(ServerGamePacketListenerImpl.class)
public abstract class ServerGamePacketListenerImplMixin {

    /**
     * The listener's own player, read on every injected call; it can be null, and the protection
     * check then reports no protection so vanilla behaviour runs.
     */
    @Shadow
    public ServerPlayer f_9743_; // 获取玩家实体

    /**
     * 注入 disconnect() 方法
     * 在方法开头取消执行，防止服务器主动断开连接
     *
     * @param reason 断开连接的原因
     * @param ci 回调信息，用于取消方法执行
     */
    @Inject(method = "disconnect", at = @At("HEAD"), cancellable = true)
    private void dreamSakura$blockKick(Component reason, CallbackInfo ci) {
        // Cancelling at the head means none of the vanilla disconnect body runs, whatever the
        // reason passed in.
        if (dreamSakura$hasDreamFinaleProtection(this.f_9743_)) {
            // 有梦终效果时完全阻止服务器踢人
            ci.cancel();
        }
    }

    /**
     * 注入 send() 方法，拦截发往客户端的数据包
     * 如果玩家拥有"梦终"饰品，拒绝发送断开连接数据包
     *
     * @param packet 要发送的数据包
     * @param ci 回调信息，用于取消方法执行
     */
    @Inject(method = "send(Lnet/minecraft/network/protocol/Packet;)V", at = @At("HEAD"), cancellable = true)
    private void dreamSakura$blockDangerPackets(Packet<?> packet, CallbackInfo ci) {
        // 只对拥有"梦终"饰品的玩家进行拦截
        if (!dreamSakura$hasDreamFinaleProtection(this.f_9743_)) {
            // Returning leaves the packet untouched; for protected players too, every packet type
            // other than the disconnect packet is still sent.
            return;
        }

        // 检查数据包类型，拦截断开连接数据包
        if (packet instanceof ClientboundDisconnectPacket) {
            // 取消断开连接数据包的发送
            ci.cancel();
        }
    }

    /**
     * 检查玩家是否拥有"梦终"饰品提供的保护效果
     *
     * @param player 目标玩家
     * @return 如果玩家不处于创造或旁观模式、拥有梦终饰品且萨赫贝尔值 > 0 返回 true，否则返回 false
     */
    @Unique
    private static boolean dreamSakura$hasDreamFinaleProtection(Player player) {
        // 先检查是否为 null
        if (player == null) {
            // Without a player there is nothing to protect, so disconnects and disconnect packets
            // go ahead.
            return false;
        }

        // 创造模式和旁观模式的玩家不受保护
        if (player.m_7500_() || player.m_5833_()) {
            return false;
        }

        // 创建AtomicBoolean用于在lambda中修改状态
        AtomicBoolean hasCurio = new AtomicBoolean(false);

        // resolve turns the capability into an Optional that is empty when the player has no
        // curios inventory, in which case hasCurio stays false and the method returns false.
        Optional<ICuriosItemHandler> curiosHandler =
                CuriosApi.getCuriosInventory(player).resolve();

        if (curiosHandler.isPresent()) {
            ICuriosItemHandler handler = curiosHandler.get();
            // The return inside the lambda only leaves the slot loop of the current slot type;
            // forEach still visits the remaining types, which does no harm because the flag is
            // only ever set to true.
            handler.getCurios().forEach((id, curioHandler) -> {
                for (int i = 0; i < curioHandler.getStacks().getSlots(); i++) {
                    ItemStack stack = curioHandler.getStacks().getStackInSlot(i);
                    if (stack.m_41720_() == RegistryItem.DREAM_FINALE.get()) {
                        hasCurio.set(true);
                        return;
                    }
                }
            });
        }

        // Stops before the health lookup when no slot of any type holds the dream-finale item.
        if (!hasCurio.get()) {
            return false;
        }

        // 检查萨赫贝尔值是否 > 0
        return DreamSakuraHealthManager.getDreamSakuraHealth(player) > 0.0f;
    }
}
