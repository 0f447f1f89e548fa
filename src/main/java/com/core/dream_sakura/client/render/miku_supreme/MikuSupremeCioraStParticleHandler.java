/*
 * At the end phase of every second client tick, and only while a level is loaded, walks the
 * level's entities. Around each entity that MikuSupremeCioraStManager or the ClientEffectCache
 * entry "miku_supreme_ciorast" marks active, it spawns three particles that trace a rotating
 * spiral climbing over a 60-tick cycle.
 */
package com.core.dream_sakura.client.render.miku_supreme;

import com.core.dream_sakura.client.ClientEffectCache;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dream_sakura", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class MikuSupremeCioraStParticleHandler {

    /**
     * Counts end-phase ticks that have a level; work runs on even counts only, so count 1 is
     * skipped and count 2 spawns.
     */
    private static int tickCounter = 0;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;

        if (++tickCounter % 2 != 0) return;

        Iterable<Entity> entities = mc.f_91073_.m_104735_();
        for (Entity entity : entities) {
            boolean shouldRender = MikuSupremeCioraStManager.shouldRender(entity) ||
                    ClientEffectCache.isEffectEnabled(entity.m_20148_(), "miku_supreme_ciorast");
            if (shouldRender) {
                spawnParticles(mc, entity);
            }
        }
    }

    private static void spawnParticles(Minecraft mc, Entity entity) {
        float radius = entity.m_20205_() / 2.0f + 1.2f;
        float height = entity.m_20206_();
        double x = entity.m_20185_();
        double y = entity.m_20186_();
        double z = entity.m_20189_();
        float angle = entity.f_19797_ * 0.15f;

        // Three points 120 degrees apart turn 0.15 rad per step of f_19797_; h climbs from 0 to
        // 59/60 over 60 steps, lifting the point toward m_20206_ while the radius shrinks by up to
        // 30%, e.g. from 1.5 to about 1.06 when m_20205_ is 0.6.
        for (int i = 0; i < 3; i++) {
            float h = (entity.f_19797_ % 60) / 60.0f;
            float r = radius * (1.0f - h * 0.3f);
            float a = angle + i * (float) (Math.PI * 2 / 3);
            mc.f_91073_.m_6493_(
                    ParticleTypes.f_276452_,
                    true,
                    x + Math.cos(a) * r,
                    y + height * h,
                    z + Math.sin(a) * r,
                    0, 0.05, 0
            );
        }
    }
}
