/*
 * Lets repeated hits land on mobs by zeroing their invulnerability timer at the start of hurt
 * whenever the config switch is on.
 */
package com.core.dream_sakura.mixin;

/**
 * 生物无敌帧绕过：非玩家实体受到有攻击者的伤害时清除无敌时间。
 */
@org.spongepowered.asm.mixin.Mixin(net.minecraft.world.entity.LivingEntity.class)
public class NoInvulnFrameMixin {

    @org.spongepowered.asm.mixin.injection.Inject(
        method = "hurt(Lnet/minecraft/world/damagesource/DamageSource;F)Z",
        at = @org.spongepowered.asm.mixin.injection.At("HEAD")
    )
    private void ds$noInvulnFrame(net.minecraft.world.damagesource.DamageSource source, float amount, org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable<Boolean> cir) {
        // 配置未开启时直接放行
        if (!com.core.dream_sakura.config.DreamSakuraConfig.getNoInvulnFrameEnabled()) return;

        // Running at HEAD means the cooldown check inside hurt sees zero. Players and damage with
        // no attacker keep their normal timer.
        net.minecraft.world.entity.LivingEntity self = (net.minecraft.world.entity.LivingEntity)(Object)this;
        
        // 仅对非玩家实体、且伤害有攻击者时，清零无敌时间
        if (!(self instanceof net.minecraft.world.entity.player.Player) && source.m_7639_() != null) {
            // 重置为 0，使无敌帧失效
            self.f_19802_ = 0;
        }
    }
}
