/*
 * Registers a ranged scale attribute under the dream_sakura namespace and attaches it to every
 * living entity type that the attribute-modification event lists. As a result, any living entity
 * can carry a scale value.
 */
package com.core.dream_sakura.attributes;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "dream_sakura", bus = Mod.EventBusSubscriber.Bus.MOD)
public class RegistryAttribute {
    // 属性注册表
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "dream_sakura");

    // 缩放属性：1 为原始大小
    public static final RegistryObject<Attribute> SCALE = ATTRIBUTES.register("scale",
            () -> new RangedAttribute("attribute.name.dream_sakura.scale", 1.0D, 0.0625D, 16.0D).m_22084_(true));

    /**
     * 为所有生物添加缩放属性
     */
    @SubscribeEvent
    public static void onAttributeModification(EntityAttributeModificationEvent event) {
        for (EntityType<? extends LivingEntity> type : event.getTypes()) {
            // SCALE.get() resolves the deferred entry, so ATTRIBUTES must already be registered on
            // the mod bus when this event fires.
            event.add(type, SCALE.get());
        }
    }
}
