/*
 * Scales each living entity's collision size and eye height by its SCALE attribute value whenever
 * the Size event fires, and watches that value every tick. The tick handler keeps the last seen
 * scale per entity in a shared synchronized weak map. When the scale is first seen, or moves by
 * more than 0.001, it stores the new value and calls m_6210_ on the entity. Both handlers skip
 * entities whose m_21204_ is null.
 */
package com.core.dream_sakura.events;

import com.core.dream_sakura.attributes.RegistryAttribute;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 实体事件处理器
 * 处理实体尺寸变化和属性更新
 */
@Mod.EventBusSubscriber(modid = "dream_sakura", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class EntityEventHandler {

    /**
     * 监听实体尺寸变化事件
     * 按缩放属性调整实体尺寸（碰撞箱大小）和眼睛高度
     */
    @SubscribeEvent
    public static void onEntitySize(EntityEvent.Size event) {
        Entity entity = event.getEntity();

        if (entity instanceof LivingEntity livingEntity) {
            // 检查实体是否已初始化属性系统
            // 如果属性为 null，说明实体仍在初始化，直接返回，不要干预
            if (livingEntity.m_21204_() == null) {
                return;
            }

            // 获取缩放属性实例
            AttributeInstance scaleAttr = livingEntity.m_21051_(RegistryAttribute.SCALE.get());
            if (scaleAttr != null) {
                // Both values are multiplied by this scale, so 2.0 turns an eye height of 1.62
                // into 3.24.
                double scale = scaleAttr.m_22135_();

                // 设置视觉眼睛高度和尺寸
                event.setNewEyeHeight(event.getNewEyeHeight() * (float) scale);
                event.setNewSize(event.getNewSize().m_20388_((float) scale));
            }
        }
    }

    // 维护上一次的刻度值，用于检测变化
    // 使用 WeakHashMap 防止实体卸载后的内存泄漏；客户端与集成服务端两个线程都会访问，需同步
    private static final Map<LivingEntity, Double> LAST_SCALE_CACHE = Collections.synchronizedMap(new WeakHashMap<>());

    @SubscribeEvent
    public static void onEntityTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();

        // 同样检查实体是否已初始化属性系统，未初始化时直接跳过
        if (entity.m_21204_() == null) return;

        // 检查属性系统是否就绪
        AttributeInstance scaleAttr = entity.m_21051_(RegistryAttribute.SCALE.get());

        if (scaleAttr != null) {
            double currentScale = scaleAttr.m_22135_();
            // A missing entry, such as on an entity's first tick, counts as a change.
            Double lastScale = LAST_SCALE_CACHE.get(entity);

            // 如果 缓存 中没有记录，或者 数值有变化 (误差容忍：0.001)
            if (lastScale == null || Math.abs(lastScale - currentScale) > 0.001) {
                LAST_SCALE_CACHE.put(entity, currentScale);
                entity.m_6210_();
            }
        }
    }
}
