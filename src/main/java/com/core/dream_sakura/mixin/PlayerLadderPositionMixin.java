/*
 * Stacks players on top of each other. When a crouching player carries another player as a
 * passenger and the config switch is on, the rider is placed directly on the carrier's head
 * instead of at the vanilla seat position.
 */
package com.core.dream_sakura.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 玩家叠罗汉：注入 Entity.positionRider，潜行的玩家将骑乘在其身上的玩家固定在头顶。
 */
@Mixin(net.minecraft.world.entity.Entity.class)
public class PlayerLadderPositionMixin {

    @Inject(method = "positionRider", at = @At("HEAD"), cancellable = true)
    private void playerladder$positionRider(net.minecraft.world.entity.Entity passenger, CallbackInfo ci) {
        
        // 配置未开启时使用原版逻辑
        if (!com.core.dream_sakura.config.DreamSakuraConfig.getEnablePlayerLadderSafely()) {
            return;
        }

        net.minecraft.world.entity.Entity self = (net.minecraft.world.entity.Entity)(Object)this;
        
        // 下方玩家潜行时，将其乘客玩家固定在其头顶
        if (self instanceof net.minecraft.world.entity.player.Player && 
            passenger instanceof net.minecraft.world.entity.player.Player && 
            self.m_20363_(passenger) && self.m_6047_()) {
            
            // Y is the carrier's position plus its bounding-box height; for example, 64 plus 1.8
            // gives 65.8. Cancelling then stops the vanilla positioning from moving the rider.
            passenger.m_6034_(
                self.m_20185_(),
                self.m_20186_() + self.m_20206_(),
                self.m_20189_()
            );
            ci.cancel();
            return;
        }
    }
}
