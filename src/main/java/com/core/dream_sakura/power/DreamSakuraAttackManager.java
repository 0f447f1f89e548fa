/*
 * Keeps a locked health value per entity UUID in a static concurrent map and caps heals that go
 * through LivingHealEvent so health cannot rise above it. setHealNegation creates or overwrites an
 * entry, updateHealNegationHealth only moves an existing one, and an entry stays until
 * clearHealNegation removes it.
 */
package com.core.dream_sakura.power;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 回复禁用：被梦樱伤害后，实体无法回复到锁定生命值以上。
 */
@Mod.EventBusSubscriber(modid = "dream_sakura", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DreamSakuraAttackManager {
    // 实体 UUID → 锁定的生命值
    private static final Map<UUID, Float> HEAL_NEGATION = new ConcurrentHashMap<>();

    public static void setHealNegation(LivingEntity entity, float health) {
        HEAL_NEGATION.put(entity.m_20148_(), health);
    }

    public static boolean isHealNegated(LivingEntity entity) {
        return HEAL_NEGATION.containsKey(entity.m_20148_());
    }

    public static void updateHealNegationHealth(LivingEntity entity, float health) {
        HEAL_NEGATION.computeIfPresent(entity.m_20148_(), (uuid, old) -> health);
    }

    public static void clearHealNegation(LivingEntity entity) {
        HEAL_NEGATION.remove(entity.m_20148_());
    }

    // 治疗不超过锁定的生命值
    @SubscribeEvent
    public static void onLivingHeal(LivingHealEvent event) {
        Float locked = HEAL_NEGATION.get(event.getEntity().m_20148_());
        if (locked == null) return;
        // Example: lock 10 and health 7 give room 3, so a heal of 5 becomes 3; at health 10 or
        // more the room is zero or less and the heal is cancelled.
        float room = locked - event.getEntity().m_21223_();
        if (room <= 0.0F) {
            event.setCanceled(true);
        } else if (event.getAmount() > room) {
            event.setAmount(room);
        }
    }
}
