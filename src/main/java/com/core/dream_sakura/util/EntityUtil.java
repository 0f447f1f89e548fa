/*
 * Static helpers that read and set a living entity's health, kill it through its death handler,
 * and undo death by resetting the death timer.
 */
package com.core.dream_sakura.util;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * 实体生命值与死亡状态操作。
 */
public class EntityUtil {

    public static float DsGetHealth(LivingEntity entity) {
        return entity.m_21223_();
    }

    public static void DsSetHealth(LivingEntity entity, float health) {
        entity.m_21153_(health);
    }

    // 生命值归零并走原版 die（受梦樱保护时由 LivingEntityMixin 截胡）
    public static void DsSetDead(LivingEntity entity, DamageSource source) {
        entity.m_21153_(0.0F);
        entity.m_6667_(source);
    }

    // 清除死亡状态：死亡计时归零，生命值不大于 0（或异常）时回满
    public static void DsRevive(LivingEntity entity) {
        entity.f_20919_ = 0;
        // Example: health 0 or NaN is restored to max health; health 5 is left as is.
        if (!(entity.m_21223_() > 0.0F)) {
            entity.m_21153_(entity.m_21233_());
        }
    }
}
