/*
 * Keeps entities that carry dream finale protection alive and shields them from harm, using a
 * separate dream sakura health value kept per entity by DreamSakuraHealthManager. At both the head
 * and the tail of each tick, that value is pushed onto the entity, and the entity is revived while
 * the value stays above zero. The die, isDeadOrDying and tickDeath hooks stop the death under the
 * same condition. Damage is split between hurt and actuallyHurt: DreamSakuraDamageSource hits
 * lower the dream health and go on, other hits are refused, and attackers wearing the curio add
 * dream damage on top. The effect hooks refuse new harmful effects and block the removal of
 * beneficial ones.
 */
package com.core.dream_sakura.mixin;

import com.core.dream_sakura.config.DreamSakuraConfig;
import com.core.dream_sakura.config.SpecialTitleRegistry;
import com.core.dream_sakura.items.RegistryItem;
import com.core.dream_sakura.power.DreamSakuraAttackManager;
import com.core.dream_sakura.power.DreamSakuraDamageSource;
import com.core.dream_sakura.power.DreamSakuraHealthManager;
import com.core.dream_sakura.util.EntityUtil;
import com.core.dream_sakura.util.OtherHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/**
 * 接管 LivingEntity 的生存逻辑：梦樱生命值保护、梦樱伤害转换、复活与负面效果免疫。
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {

    /**
     * 梦樱生命体征同步与截胡。
     */
    @Inject(method = "tick", at = @At("HEAD"))
    private void onTickHead(CallbackInfo ci) {
        LivingEntity entity = (LivingEntity) (Object) this;
        
        // 将梦樱生命值同步到实体
        DreamSakuraHealthManager.pushToEntity(entity);
        
        // Players are handled on both sides. The curio effects run only when the level is not
        // client side, and only while the curio is worn.
        if (entity instanceof Player player) {
            // Process Dream Finale curio effects
            if (dreamSakura$hasDreamFinaleCurio(player) && !player.m_9236_().m_5776_()) {
                dreamSakura$processDreamFinaleEffects(player);
            }
            // 检查梦樱生命值不死保底
            float dreamHealth = DreamSakuraHealthManager.getDreamSakuraHealth(player);
            // For players, the revive depends only on the stored dream health, with no curio
            // check, so a positive value keeps them up even without the curio.
            if (dreamHealth > 0.0f) {
                // 梦樱生命值大于0时执行复活
                EntityUtil.DsRevive(player);
            }
        } else if (!entity.m_9236_().m_5776_()) {
            // Dream finale for non-players (in tick HEAD)
            if (dreamSakura$hasDreamFinaleProtection(entity)) {
                // Non-players are handled only on the server and only while they wear the curio. A
                // missing record is created first from the config default, so the lookup below
                // always finds a record.
                dreamSakura$ensureDreamHealthRecord(entity);
                float dreamHealth = DreamSakuraHealthManager.getDreamSakuraHealth(entity.m_20148_());
                if (dreamHealth > 0.0f) {
                    // 生物也支持复活
                    EntityUtil.DsRevive(entity);
                }
            }
        }
    }

    /**
     * tick 末尾再次同步梦樱生命值并检查复活。
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void onTickTail(CallbackInfo ci) {
        // Repeats the head work after the vanilla tick body, so the entity ends each tick synced
        // and, with positive dream health, revived again after whatever the tick body changed.
        LivingEntity entity = (LivingEntity) (Object) this;
        
        // 将梦樱生命值同步到实体
        DreamSakuraHealthManager.pushToEntity(entity);
        
        if (entity instanceof Player player) {
            // Process Dream Finale curio effects when player has the curio
            if (dreamSakura$hasDreamFinaleCurio(player) && !player.m_9236_().m_5776_()) {
                dreamSakura$processDreamFinaleEffects(player);
            }
            float dreamHealth = DreamSakuraHealthManager.getDreamSakuraHealth(player);
            if (dreamHealth > 0.0f) {
                // 梦樱生命值大于0时执行复活
                EntityUtil.DsRevive(player);
            }
        } else if (!entity.m_9236_().m_5776_()) {
            // Dream finale for non-players
            if (dreamSakura$hasDreamFinaleProtection(entity)) {
                dreamSakura$ensureDreamHealthRecord(entity);
                float dreamHealth = DreamSakuraHealthManager.getDreamSakuraHealth(entity.m_20148_());
                if (dreamHealth > 0.0f) {
                    // 生物也支持复活
                    EntityUtil.DsRevive(entity);
                }
            }
        }
    }

    /**
     * 梦樱实体逻辑死亡截胡。
     */
    @Inject(method = "die", at = @At("HEAD"), cancellable = true)
    private void onDie(DamageSource damageSource, CallbackInfo ci) {
        // Cancelling at HEAD means none of the vanilla die body runs while dream health is
        // positive; the revive follows right away.
        LivingEntity entity = (LivingEntity) (Object) this;
        
        // Check whether we should prevent actual death
        if (dreamSakura$hasDreamFinaleProtection(entity) && entity.m_20148_() != null) {
            float dreamSakuraHealth = DreamSakuraHealthManager.getDreamSakuraHealth(entity.m_20148_());
            if (dreamSakuraHealth > 0.0f) {
                // Cancel death since entity has dream health remaining
                ci.cancel();
                // Ensure entity is alive
                EntityUtil.DsRevive(entity);
                // Returning here also skips clearHealNegation below, so that status is cleared
                // only when the death goes ahead.
                return;
            }
        }
        
        // Proceed with normal death, but first clear any focus attack negation status
        DreamSakuraAttackManager.clearHealNegation(entity);
    }

    /**
     * 梦樱实体死亡状态硬性拦截：带有梦樱保护且剩余梦樱生命值 > 0 时返回 false 并复活。
     */
    @Inject(method = "isDeadOrDying", at = @At("RETURN"), cancellable = true)
    private void onIsDeadOrDying(CallbackInfoReturnable<Boolean> cir) {
        // Runs at RETURN, so the vanilla result is computed first and then overridden to false.
        // Because of this, the revive call fires each time the state is queried while dream health
        // is positive.
        LivingEntity entity = (LivingEntity) (Object) this;
        if (dreamSakura$hasDreamFinaleProtection(entity) && entity.m_20148_() != null) {
            float dreamSakuraHealth = DreamSakuraHealthManager.getDreamSakuraHealth(entity.m_20148_());
            if (dreamSakuraHealth > 0.0f) {
                cir.setReturnValue(false);
                EntityUtil.DsRevive(entity);
            }
        }
    }

    /**
     * 禁止 tickDeath 中的死亡过程（DeathTime 计数与死亡动画）。
     * 解决逻辑死亡时倒地不起的情况。
     */
    @Inject(method = "tickDeath", at = @At("HEAD"), cancellable = true)
    private void dreamSakura$preventTickDeath(CallbackInfo ci) {
        // Zeroing the death time counter wipes any progress made before protection applied, and
        // cancelling skips this tick's increment along with the rest of the death process.
        LivingEntity entity = (LivingEntity) (Object) this;
        if (dreamSakura$hasDreamFinaleProtection(entity) && entity.m_20148_() != null) {
            float dreamSakuraHealth = DreamSakuraHealthManager.getDreamSakuraHealth(entity.m_20148_());
            if (dreamSakuraHealth > 0.0f) {
                // 立即重置死亡时间计数器，防止倒地与碎裂动画
                entity.f_20919_ = 0;
                // 取消整个原方法的执行
                ci.cancel();
                // 确保实体保持存活
                EntityUtil.DsRevive(entity);
            }
        }
    }

    /**
     * 核心伤害拦截。
     */
    @Inject(method = "hurt", at = @At("HEAD"), cancellable = true)
    private void interceptHurtMethod(DamageSource damageSource, float damage, CallbackInfoReturnable<Boolean> cir) {
        // Order matters here. The target's own protection is checked first, and a protected target
        // with positive dream health always returns inside that branch. Step 4 is reached only by
        // unprotected targets or by targets whose dream health is zero or below.
        LivingEntity entity = (LivingEntity) (Object) this;
        
        // 1. 检查受击者（目标实体）是否有梦樱生命值且大于0，优先拦截受击者的梦樱生命状态
        if (dreamSakura$hasDreamFinaleProtection(entity) && entity.m_20148_() != null) {
            float dreamSakuraHealth = DreamSakuraHealthManager.getDreamSakuraHealth(entity.m_20148_());
            if (dreamSakuraHealth > 0.0f) {
                // 梦樱生命值 > 0 时，拦截并实现“梦樱生命值优先”，不扣除原版血量
                
                // 2. 如果攻击者有梦樱神器，则追加梦樱伤害
                if (dreamSakura$shouldConvertToDreamSakuraDamage(damageSource)) {
                    // Dream damage uses the same amount as the incoming hit and the attacker's
                    // main hand item. The weapon is the empty stack when the source entity is
                    // absent or not living.
                    Entity attacker = damageSource.m_7639_();
                    ItemStack weapon = ItemStack.f_41583_;
                    if (attacker instanceof LivingEntity livingAttacker) {
                        weapon = livingAttacker.m_21205_();
                    }
                    DreamSakuraDamageSource.applyDreamSakuraDamage(attacker, entity, damage, weapon);
                }
                
                // 3. 梦樱伤害不受梦樱生命值保护影响，直接扣除梦樱生命值
                if (dreamSakura$isDreamSakuraDamageSource(damageSource)) {
                    // 梦樱伤害穿透保护，直接扣除梦樱生命值
                    float currentHealth = DreamSakuraHealthManager.getDreamSakuraHealth(entity.m_20148_());
                    // Example: with dream health 50, a dream hit of 20 stores 30. The method then
                    // returns without setting a value, so the vanilla hurt still runs, and
                    // actuallyHurt lets this source through as well.
                    DreamSakuraHealthManager.setDreamSakuraHealth(entity.m_20148_(), currentHealth - damage);
                    // 继续正常执行，实现梦樱生命优先扣除的原则
                    return; // 让正常逻辑处理伤害动画等
                } else {
                    // 非梦樱伤害，完全拦截，原版生命值不受影响
                    cir.setReturnValue(false);
                    // Returning false tells the caller the hit did not land, and the vanilla body,
                    // with its health loss, is skipped.
                    return;
                }
            }
        }
        
        // 4. 受击者无梦樱保护时，攻击者若有梦樱神器仍追加梦樱伤害
        if (dreamSakura$shouldConvertToDreamSakuraDamage(damageSource)) {
            // Unprotected targets take the vanilla hit plus the extra dream damage. A
            // DreamSakuraDamageSource arriving here is never converted, so a dream hit never adds
            // another dream hit through this hook.
            Entity attacker = damageSource.m_7639_();
            ItemStack weapon = ItemStack.f_41583_;
            if (attacker instanceof LivingEntity livingAttacker) {
                weapon = livingAttacker.m_21205_();
            }
            DreamSakuraDamageSource.applyDreamSakuraDamage(attacker, entity, damage, weapon);
        }
        
        // 原版逻辑继续执行，伤害正常扣除
    }

    /**
     * 梦樱生命值 > 0 时阻止非梦樱伤害扣除原版血量。
     */
    @Inject(method = "actuallyHurt", at = @At("HEAD"), cancellable = true)
    private void interceptActuallyHurtMethod(DamageSource damageSource, float damage, CallbackInfo ci) {
        // Guards the health deduction itself. While dream health is positive, non-dream damage is
        // dropped here, and dream damage is allowed through.
        LivingEntity entity = (LivingEntity) (Object) this;
        if (dreamSakura$hasDreamFinaleProtection(entity) && entity.m_20148_() != null) {
            float dreamSakuraHealth = DreamSakuraHealthManager.getDreamSakuraHealth(entity.m_20148_());
            if (dreamSakuraHealth > 0.0f) {
                // 特殊伤害可以穿透保护
                if (dreamSakura$isDreamSakuraDamageSource(damageSource)) {
                    // 允许梦樱伤害走原版流程，死亡判定由 isDeadOrDying 拦截
                    return;
                }
                // 非梦樱伤害则取消，原版血量不受影响
                ci.cancel();
            }
        }
    }

    // === Helper Methods ===

    @Unique
    private boolean dreamSakura$shouldConvertToDreamSakuraDamage(DamageSource damageSource) {
        // 如果已经是梦樱伤害，不再转换
        if (damageSource instanceof DreamSakuraDamageSource) {
            return false;
        }

        // The source entity decides the outcome. Players use the full curio scan, other living
        // attackers use the halo lookup, and sources with no attacker never convert.
        Entity attacker = damageSource.m_7639_();
        if (attacker instanceof Player attackerPlayer) {
            return dreamSakura$hasDreamFinaleCurio(attackerPlayer);
        }
        if (attacker instanceof LivingEntity livingAttacker) {
            return OtherHelper.hasCuriosItem(livingAttacker, "halo", "dream_sakura:dream_finale");
        }
        return false;
    }

    /**
     * A player counts as protected by either the curio or a positive dream health, so a player
     * keeps protection without the curio while that health remains. Other entities are protected
     * only through the halo curio lookup.
     */
    @Unique
    private boolean dreamSakura$hasDreamFinaleProtection(LivingEntity entity) {
        if (entity instanceof Player player) {
            return dreamSakura$hasDreamFinaleCurio(player) || DreamSakuraHealthManager.getDreamSakuraHealth(player) > 0.0f;
        }
        return OtherHelper.hasCuriosItem(entity, "halo", "dream_sakura:dream_finale");
    }

    @Unique
    private boolean dreamSakura$isDreamSakuraDamageSource(DamageSource damageSource) {
        return damageSource instanceof DreamSakuraDamageSource;
    }

    // Player-specific helper methods
    @Unique
    private boolean dreamSakura$hasDreamFinaleCurio(Player player) {
        // Check Curios API handler for dream_finale
        AtomicBoolean hasCurio = new AtomicBoolean(false);
        // An AtomicBoolean carries the result out of the lambdas, because locals captured by a
        // lambda must be effectively final. The break ends only the scan of the current slot type;
        // the remaining types are still visited but cannot reset the flag. An absent Curios
        // inventory leaves the result false.
        Optional<ICuriosItemHandler> curiosHandler = CuriosApi.getCuriosInventory(player).resolve();
        curiosHandler.ifPresent(handler -> handler.getCurios().forEach((id, handlerData) -> {
            for (int i = 0; i < handlerData.getStacks().getSlots(); i++) {
                ItemStack stack = handlerData.getStacks().getStackInSlot(i);
                if (stack.m_41720_() == RegistryItem.DREAM_FINALE.get()) {
                    hasCurio.set(true);
                    break;
                }
            }
        }));
        return hasCurio.get();
    }

    /**
     * Called from both the tick head and the tick tail on the server, so every step must be
     * repeatable. The record is made once, the title is written only when it differs, and effect
     * removal and flight changes do nothing once already applied.
     */
    @Unique
    private void dreamSakura$processDreamFinaleEffects(Player player) {
        // 确保梦樱生命值记录存在
        if (!DreamSakuraHealthManager.isRegistered(player)) {
            DreamSakuraHealthManager.initRecord(player);
        }
        
        // 检查是否完成正常的称号初始化；未完成时跳过称号覆盖
        boolean titleInitComplete = player.getPersistentData().m_128471_("TitleInitComplete");
        
        // 根据梦樱生命值决定是否使用 SpecialTitleRegistry 中配置的称号
        float dreamHealth = DreamSakuraHealthManager.getDreamSakuraHealth(player);
        
        // 检查当前称号是否是特殊称号（在curio称号覆盖过程中设置的称号）
        String currentTitle = player.getPersistentData().m_128461_("CustomTitle");
        // Example: with no override, the target key is title.dream_sakura.dream_finale. The title
        // is then written as trans:title.dream_sakura.dream_finale in white, and later compared
        // against that exact string.
        String curioOverride = SpecialTitleRegistry.getCurioTitleKey(player.m_20148_());
        String targetTitle = curioOverride != null ? curioOverride : "title.dream_sakura.dream_finale";
        
        // 检查当前称号是否是特殊称号设置
        boolean hasCurioTitle = currentTitle.equals("trans:" + targetTitle);
        
        // Until TitleInitComplete is set, neither branch runs, so the normal title setup is never
        // overwritten or cleared here.
        if (titleInitComplete && dreamHealth > 0.0f) {
            // 梦樱生命值大于0时，尝试设置特殊称号
            if (!hasCurioTitle) {
                // 该称号尚未设置，则设置称号
                DreamSakuraHealthManager.setTitle(player, "trans:" + targetTitle, "white");
            }
            // 如果已经设置了对应称号，则无需重复设置
        } else if (titleInitComplete) {
            // 梦樱生命值不大于0时，如果当前有该称号，则清除
            if (hasCurioTitle) {
                // 根据config恢复默认称号
                if (curioOverride != null && player instanceof ServerPlayer sp) {
                    // The registry default is restored only when an override key exists and the
                    // player is a ServerPlayer; in every other case the title is simply cleared.
                    SpecialTitleRegistry.applyDefaultTitle(sp);
                } else {
                    DreamSakuraHealthManager.clearTitle(player);
                }
            }
        }
        
        // 移除所有debuff
        dreamSakura$removeHarmfulEffects(player);
        
        // 允许飞行
        dreamSakura$updatePlayerAbilities(player);
    }

    @Unique
    private void dreamSakura$ensureDreamHealthRecord(LivingEntity entity) {
        if (entity.m_20148_() == null)
            return;
        // Initialize if not already registered
        if (!DreamSakuraHealthManager.isRegistered(entity.m_20148_())) {
            // Use config default value
            float defaultHealth = (float) DreamSakuraConfig.getDefaultDreamSakuraHealthSafely();
            // The config value is read only when the entity has no record yet, so existing records
            // keep their current value.
            DreamSakuraHealthManager.initRecord(entity.m_20148_(), defaultHealth);
        }
    }

    /**
     * Effects are collected first and removed in a second loop, because removing entries while
     * iterating the active effect collection could throw a concurrent modification error. Removal
     * goes through removeEffect, which the hook below allows for harmful effects.
     */
    @Unique
    private void dreamSakura$removeHarmfulEffects(Player player) {
        // 获取所有当前效果实例
        Collection<MobEffectInstance> activeEffects = player.m_21220_();
        List<MobEffect> effectsToRemove = new ArrayList<>();
        
        // 收集所有有害效果
        for (MobEffectInstance effectInstance : activeEffects) {
            // 检查效果是否为有害效果
            if (effectInstance.m_19544_().m_19483_() == MobEffectCategory.HARMFUL) {
                effectsToRemove.add(effectInstance.m_19544_());
            }
        }
        
        // 移除所有有害效果
        for (MobEffect effect : effectsToRemove) {
            player.m_21195_(effect);
        }
    }

    /**
     * The may-fly flag is set only when it is off, so the ability sync is sent once on change
     * rather than every tick. Nothing in this class turns the flag back off.
     */
    @Unique
    private void dreamSakura$updatePlayerAbilities(Player player) {
        Abilities abilities = player.m_150110_();
        if (!abilities.f_35936_) {
            abilities.f_35936_ = true;
            // 如果是ServerPlayer，将能力同步给客户端
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_6885_();
            }
        }
    }

    // 受梦樱保护的实体拒绝移除任何非有害效果
    @Inject(method = "removeEffect", at = @At("HEAD"), cancellable = true)
    private void onRemoveEffect(MobEffect effect, CallbackInfoReturnable<Boolean> cir) {
        // Only non-harmful effects are guarded, so removeHarmfulEffects above can still strip
        // harmful ones. Returning false reports that nothing was removed.
        LivingEntity entity = (LivingEntity) (Object) this;
        if (dreamSakura$hasDreamFinaleProtection(entity) && effect.m_19483_() != MobEffectCategory.HARMFUL) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "removeAllEffects", at = @At("HEAD"), cancellable = true)
    private void onRemoveAllEffects(CallbackInfoReturnable<Boolean> cir) {
        LivingEntity entity = (LivingEntity) (Object) this;
        // Blocks the clear-all path outright, whatever categories the active effects belong to.
        if (dreamSakura$hasDreamFinaleProtection(entity)) {
            cir.setReturnValue(false);
        }
    }

    // 屏蔽牛奶等治疗物品清除效果
    @Inject(method = "curePotionEffects", at = @At("HEAD"), cancellable = true, remap = false)
    private void onCurePotionEffects(ItemStack curativeItem, CallbackInfoReturnable<Boolean> cir) {
        // This target is matched by its name as written, without remapping. While protection
        // holds, curative items remove nothing.
        LivingEntity entity = (LivingEntity) (Object) this;
        if (dreamSakura$hasDreamFinaleProtection(entity)) {
            cir.setReturnValue(false);
        }
    }

    // 免疫负面药水效果添加
    @Inject(method = "addEffect(Lnet/minecraft/world/effect/MobEffectInstance;)Z", at = @At("HEAD"), cancellable = true)
    private void onAddEffect(MobEffectInstance effectInstance, CallbackInfoReturnable<Boolean> cir) {
        // Both addEffect overloads use the same test, so harmful effects are refused whether or
        // not a source entity is given. Beneficial and neutral effects pass.
        LivingEntity entity = (LivingEntity) (Object) this;
        if (dreamSakura$hasDreamFinaleProtection(entity) && effectInstance.m_19544_().m_19483_() == MobEffectCategory.HARMFUL) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "addEffect(Lnet/minecraft/world/effect/MobEffectInstance;Lnet/minecraft/world/entity/Entity;)Z", at = @At("HEAD"), cancellable = true)
    private void onAddEffectWithSource(MobEffectInstance effectInstance, Entity source, CallbackInfoReturnable<Boolean> cir) {
        LivingEntity entity = (LivingEntity) (Object) this;
        if (dreamSakura$hasDreamFinaleProtection(entity) && effectInstance.m_19544_().m_19483_() == MobEffectCategory.HARMFUL) {
            cir.setReturnValue(false);
        }
    }

}
