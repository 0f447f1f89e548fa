/*
 * Keeps the local player flying on the client while they wear the dream-finale curio and their
 * sakura health is positive. Two injections into aiStep share the per-instance flightIntent flag.
 * One runs after each write to the flying field and records the value just written. The head
 * injection at the start of the next aiStep turns flying back on if that recorded value was true,
 * f_35936_ is set and the player is not flying. Creative and spectator players skip both
 * injections.
 */
package com.core.dream_sakura.mixin.client;

import com.core.dream_sakura.items.RegistryItem;
import com.core.dream_sakura.power.DreamSakuraHealthManager;

import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/**
 * 客户端本地玩家 Mixin
 * 当玩家拥有"梦终"饰品且萨唐·萨赫值 > 0 时，在非创造、非旁观模式下维持玩家自己开启的飞行状态
 */
@Mixin(LocalPlayer.class)
public abstract class LocalPlayerMixin {

    /**
     * Holds the last value aiStep wrote to the flying field; it starts false, so nothing is
     * restored until such a write has happened for this player instance.
     */
    @Unique
    private boolean dreamSakura$flightIntent = false;

    /**
     * 在 aiStep() 方法开始时执行
     * 检查玩家是否拥有梦终和萨唐·萨赫值
     * 如果条件满足且玩家此前处于飞行状态，恢复飞行
     *
     * @param ci 回调信息
     */
    @Inject(method = "aiStep", at = @At("HEAD"))
    private void dreamSakura$restoreFlight(CallbackInfo ci) {
        // The double cast is needed because the mixin class is not a LocalPlayer subtype at
        // compile time, though at run time this is the player.
        LocalPlayer self = (LocalPlayer) (Object) this;

        // 只对非创造模式、非旁观模式的玩家生效
        if (self.m_7500_() || self.m_5833_()) {
            return;
        }

        // 检查玩家是否拥有梦终饰品
        if (!dreamSakura$hasDreamFinaleProtection(self)) {
            // Without the curio or with zero health the flying state is left exactly as aiStep
            // will set it.
            return;
        }

        // 条件满足：玩家原本在飞行、能飞，但当前没有飞行时恢复飞行
        if (dreamSakura$flightIntent && self.m_150110_().f_35936_ && !self.m_150110_().f_35935_) {
            // Example: recorded intent true, f_35936_ true and flying false at the start of the
            // tick, so flying becomes true before the rest of aiStep runs.
            self.m_150110_().f_35935_ = true;
        }
    }

    /**
     * 在 aiStep() 方法中，写入 abilities.flying 字段后注入
     * 用于记录玩家的飞行意图
     *
     * @param ci 回调信息
     */
    @Inject(method = "aiStep", at = @At(value = "FIELD", target = "Lnet/minecraft/world/entity/player/Abilities;flying:Z", opcode = org.objectweb.asm.Opcodes.PUTFIELD, shift = At.Shift.AFTER))
    private void dreamSakura$captureIntent(CallbackInfo ci) {
        // Runs straight after the PUTFIELD because of Shift.AFTER, so the field already holds the
        // value aiStep chose.
        LocalPlayer self = (LocalPlayer) (Object) this;

        // In creative or spectator the intent is not updated and keeps whatever was recorded
        // before the mode change.
        if (self.m_7500_() || self.m_5833_()) {
            return;
        }

        // 记录当前飞行状态（真实意图）
        dreamSakura$flightIntent = self.m_150110_().f_35935_;
    }

    /**
     * 检查玩家是否拥有"梦终"饰品提供的保护效果
     *
     * @param player 目标玩家
     * @return 如果玩家拥有梦终饰品且萨唐·萨赫值 > 0 返回 true，否则返回 false
     */
    @Unique
    private static boolean dreamSakura$hasDreamFinaleProtection(Player player) {
        // 创建AtomicBoolean用于在lambda中修改状态
        AtomicBoolean hasCurio = new AtomicBoolean(false);

        // No null check here, unlike the server copy; both callers pass the cast this, which is
        // never null.
        Optional<ICuriosItemHandler> curiosHandler =
                CuriosApi.getCuriosInventory(player).resolve();

        if (curiosHandler.isPresent()) {
            ICuriosItemHandler handler = curiosHandler.get();
            // A return in the lambda only ends the loop for one slot type; the other types are
            // still scanned, but the flag can only become true.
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

        // Skips the health lookup when no slot holds the dream-finale item.
        if (!hasCurio.get()) {
            return false;
        }

        // 检查萨唐·萨赫值是否 > 0
        return DreamSakuraHealthManager.getDreamSakuraHealth(player) > 0.0f;
    }
}
