/*
 * Spawns, ages and draws short-lived slash arcs on the client. Spawn methods append to a shared
 * static particle list. The end-of-tick handler counts each particle's life down by a fixed 0.05 s
 * and removes it at zero, and the after-translucent-blocks stage handler copies the live list into
 * pendingRenders. renderAllPending must run after that stage handler: it draws the snapshot as
 * textured ring sectors, with slashEffectShader when it is registered and the POSITION_COLOR
 * render type otherwise, then empties the snapshot. A particle is drawn only during its first 0.4
 * s and stays unseen in the list for 0.2 s more before removal.
 */
package com.core.dream_sakura.client.render.particle;

import com.core.dream_sakura.client.render.DreamSakuraRenderTypes;
import com.core.dream_sakura.client.render.shader.DreamSakuraShaders;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "dream_sakura", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class SlashEffectParticleHandler {

    /**
     * Bound to texture slot 0 by both render paths before any vertices are written.
     */
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("dream_sakura", "textures/ciro/ciro.png");
    /**
     * Live particles: appended by the spawn methods, pruned on each client tick and emptied by
     * clearAllParticles.
     */
    private static final List<Particle> particles = new ArrayList<>();
    /**
     * Per-frame snapshot filled by onRenderLevelStage and emptied at the end of either render
     * path, so each snapshot is drawn at most once.
     */
    private static final List<Particle> pendingRenders = new ArrayList<>();
    private static final Random random = new Random();

    /**
     * Seconds over which the arc sweeps in and brightens; renderSlashEffect draws nothing once a
     * particle's age reaches this.
     */
    private static final float FADE_IN_TIME = 0.4f;
    private static final float TOTAL_DURATION = FADE_IN_TIME;
    /**
     * Extra seconds a particle stays listed after it stops being drawn; with TOTAL_DURATION it
     * gives every particle maxLife = 0.6.
     */
    private static final float CLEANUP_DELAY = 0.2f;

    /**
     * Adds one particle at the given point with random rotations about X, Y and Z and the fixed
     * 0.6 s life.
     */
    public static void spawnParticle(double x, double y, double z, float scale, float lifeTime) {
        particles.add(new Particle(x, y, z, scale));
    }

    /**
     * Like spawnParticle, but keeps the caller's three rotation angles, which are applied in X, Y,
     * Z order when drawn.
     */
    public static void spawnParticleWithRotation(double x, double y, double z, float scale, float rotationX, float rotationY, float rotationZ) {
        particles.add(new Particle(x, y, z, scale, rotationX, rotationY, rotationZ));
    }

    /**
     * Adds count particles at one point, each with its own random rotation and a scale uniform in
     * [minScale, maxScale); a count of zero or less adds none. Example: minScale 1, maxScale 3 and
     * nextFloat 0.25 give scale 1.5.
     */
    public static void spawnParticles(double x, double y, double z, int count, float minScale, float maxScale, float minLife, float maxLife) {
        for (int i = 0; i < count; i++) {
            float scale = minScale + random.nextFloat() * (maxScale - minScale);
            particles.add(new Particle(x, y, z, scale));
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Client ticks fire in both START and END phases; acting only on END ages each particle
        // once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        // While either value is null, particles are not aged and stay listed until both are set
        // again or clearAllParticles runs.
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        // Assumes 20 ticks per second. From life 0.6, steps of 0.05 reach zero after about 12
        // ticks, when update returns false; removing through the iterator avoids a
        // ConcurrentModificationException during the loop.
        float deltaTime = 1.0f / 20.0f;
        Iterator<Particle> iter = particles.iterator();
        while (iter.hasNext()) {
            Particle particle = iter.next();
            if (!particle.update(deltaTime)) {
                iter.remove();
            }
        }
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;

        // An empty list leaves pendingRenders as it is; the render paths clear it after each draw.
        if (particles.isEmpty()) return;

        // Replaces the snapshot with every live particle, so the render call that follows sees the
        // list as of this stage.
        pendingRenders.clear();
        pendingRenders.addAll(particles);
    }

    public static void renderAllPending(float partialTicks, PoseStack poseStack) {
        if (pendingRenders.isEmpty()) return;

        Minecraft mc = Minecraft.m_91087_();
        // The snapshot is dropped undrawn when either value is null.
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            pendingRenders.clear();
            return;
        }

        // DreamSakuraShaders leaves this null until the slash_effect shader is registered; until
        // then the fallback draws the same geometry without the uniforms or the distance cut.
        if (DreamSakuraShaders.slashEffectShader == null) {
            renderWithDefaultShader(partialTicks, poseStack, mc);
            return;
        }

        // Camera coordinates, used in the pose-stack call below and for the per-particle distance
        // check.
        double camX = mc.f_91063_.m_109153_().m_90583_().m_7096_();
        double camY = mc.f_91063_.m_109153_().m_90583_().m_7098_();
        double camZ = mc.f_91063_.m_109153_().m_90583_().m_7094_();

        poseStack.m_85836_();
        poseStack.m_85837_(-camX, -camY, -camZ);

        // Seconds from System.nanoTime. updateAllShaders also writes this uniform, from haloTime,
        // so whichever write comes last before drawing is the value the shader uses.
        float currentTime = (float)(System.nanoTime() / 1.0E9);
        DreamSakuraShaders.slashEffectShader.m_173356_("time").m_5985_(currentTime);
        DreamSakuraShaders.slashEffectShader.m_173356_("screenSize").m_7971_(
            (float)mc.m_91268_().m_85441_(),
            (float)mc.m_91268_().m_85442_()
        );

        RenderSystem.setShaderTexture(0, TEXTURE);

        MultiBufferSource.BufferSource bufferSource = MultiBufferSource.m_109898_(Tesselator.m_85913_().m_85915_());

        for (Particle particle : pendingRenders) {
            double dx = particle.x - camX;
            double dy = particle.y - camY;
            double dz = particle.z - camZ;
            double distSq = dx * dx + dy * dy + dz * dz;

            // Skips particles more than 1024 blocks away by comparing the squared distance with
            // 1024² = 1,048,576, which avoids a square root.
            if (distSq > 1024 * 1024) continue;

            VertexConsumer vertexConsumer = bufferSource.m_6299_(DreamSakuraRenderTypes.SLASH_EFFECT);
            renderSlashEffect(poseStack, vertexConsumer, particle, partialTicks);
        }

        bufferSource.m_109911_();

        poseStack.m_85849_();

        pendingRenders.clear();
    }

    /**
     * Same steps as the shader path, but draws every snapshot particle with POSITION_COLOR and
     * sets no uniforms.
     */
    private static void renderWithDefaultShader(float partialTicks, PoseStack poseStack, Minecraft mc) {
        double camX = mc.f_91063_.m_109153_().m_90583_().m_7096_();
        double camY = mc.f_91063_.m_109153_().m_90583_().m_7098_();
        double camZ = mc.f_91063_.m_109153_().m_90583_().m_7094_();

        poseStack.m_85836_();
        poseStack.m_85837_(-camX, -camY, -camZ);

        RenderSystem.setShaderTexture(0, TEXTURE);

        MultiBufferSource.BufferSource bufferSource = MultiBufferSource.m_109898_(Tesselator.m_85913_().m_85915_());

        for (Particle particle : pendingRenders) {
            // 与所写顶点（位置、颜色，三角形）格式一致的原版着色器渲染类型
            VertexConsumer vertexConsumer = bufferSource.m_6299_(DreamSakuraRenderTypes.POSITION_COLOR);
            renderSlashEffect(poseStack, vertexConsumer, particle, partialTicks);
        }

        bufferSource.m_109911_();

        poseStack.m_85849_();

        pendingRenders.clear();
    }

    private static void renderSlashEffect(PoseStack poseStack, VertexConsumer vertexConsumer, Particle particle, float partialTicks) {
        // Age in seconds is elapsed life plus the fraction of the current tick. Example: three
        // ticks after spawning life is 0.45, so partialTicks 0.5 gives age 0.15 + 0.025 = 0.175.
        float particleAge = particle.maxLife - particle.life + partialTicks / 20.0f;

        // From age 0.4 to 0.6 the particle is still listed but writes no vertices.
        if (particleAge >= FADE_IN_TIME) {
            return;
        }

        int segments = 40;
        float alpha = 1.0f;
        float uvOffset = 0.0f;
        float glowIntensity = 1.0f;

        if (particleAge < FADE_IN_TIME) {
            int visibleSegments = segments;

            // progress runs from 0 to 1. uvOffset runs from −1 to 0, and glowIntensity, used for
            // r, g and b, fades from black to full white while alpha stays 1.
            float progress = particleAge / FADE_IN_TIME;
            uvOffset = progress - 1.0f;

            glowIntensity = progress;

            poseStack.m_85836_();
            poseStack.m_85837_(particle.x, particle.y, particle.z);

            poseStack.m_252781_(Axis.f_252529_.m_252977_(particle.rotationX));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(particle.rotationY));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(particle.rotationZ));

            Matrix4f matrix = poseStack.m_85850_().m_252922_();

            float baseScale = particle.scale;
            // The arc is a band from 3.5 to 7.5 times scale, lying in the local XZ plane at y = 0
            // before the three rotations.
            float innerRadius = baseScale * 3.5f;
            float outerRadius = baseScale * 7.5f;

            // 40 segments over 230° gives 5.75° per segment.
            float arcAngle = (float)Math.toRadians(230.0);

            for (int i = 0; i < visibleSegments; i++) {
                float angle1 = i * arcAngle / segments;
                float angle2 = (i + 1) * arcAngle / segments;

                float cos1 = (float)Math.cos(angle1);
                float sin1 = (float)Math.sin(angle1);
                float cos2 = (float)Math.cos(angle2);
                float sin2 = (float)Math.sin(angle2);

                float innerX1 = cos1 * innerRadius;
                float innerZ1 = sin1 * innerRadius;
                float outerX1 = cos1 * outerRadius;
                float outerZ1 = sin1 * outerRadius;

                float innerX2 = cos2 * innerRadius;
                float innerZ2 = sin2 * innerRadius;
                float outerX2 = cos2 * outerRadius;
                float outerZ2 = sin2 * outerRadius;

                // u falls from 1 to 0 along the arc and is then shifted by uvOffset. Example at
                // progress 0.5: segment 20 gets u1 = 0 and u2 = −0.025 and is drawn clamped to u =
                // 0. Segment 21 has both values below 0 and is skipped, so the visible arc grows
                // as progress rises.
                float u1 = 1.0f - (float)i / segments;
                float u2 = 1.0f - (float)(i + 1) / segments;
                float v1 = 0.0f;
                float v2 = 1.0f;

                u1 += uvOffset;
                u2 += uvOffset;

                // skip segments whose texture span lies entirely outside [0, 1]
                if ((u1 < 0.0f && u2 < 0.0f) || (u1 > 1.0f && u2 > 1.0f)) {
                    continue;
                }

                // Clamping keeps a partly visible segment's coordinates inside the texture.
                u1 = Math.max(0.0f, Math.min(1.0f, u1));
                u2 = Math.max(0.0f, Math.min(1.0f, u2));

                float r = glowIntensity;
                float g = glowIntensity;
                float b = glowIntensity;
                float a = alpha;

                // Two triangles per segment, inner1-outer1-inner2 and outer1-outer2-inner2, six
                // vertices in all, with v = 0 on the inner edge and v = 1 on the outer edge.
                vertexConsumer.m_252986_(matrix, innerX1, 0, innerZ1).m_85950_(r, g, b, a).m_7421_(u1, v1).m_5752_();

                vertexConsumer.m_252986_(matrix, outerX1, 0, outerZ1).m_85950_(r, g, b, a).m_7421_(u1, v2).m_5752_();

                vertexConsumer.m_252986_(matrix, innerX2, 0, innerZ2).m_85950_(r, g, b, a).m_7421_(u2, v1).m_5752_();

                vertexConsumer.m_252986_(matrix, outerX1, 0, outerZ1).m_85950_(r, g, b, a).m_7421_(u1, v2).m_5752_();

                vertexConsumer.m_252986_(matrix, outerX2, 0, outerZ2).m_85950_(r, g, b, a).m_7421_(u2, v2).m_5752_();

                vertexConsumer.m_252986_(matrix, innerX2, 0, innerZ2).m_85950_(r, g, b, a).m_7421_(u2, v1).m_5752_();
            }

            poseStack.m_85849_();
            return;
        }
    }

    public static void clearAllParticles() {
        particles.clear();
    }

    public static int getParticleCount() {
        return particles.size();
    }

    /**
     * Position, scale, three rotation angles and a life countdown in seconds; life starts at
     * maxLife and only update lowers it.
     */
    private static class Particle {
        double x, y, z;
        float scale, life, maxLife;
        float rotationX, rotationY, rotationZ;

        Particle(double x, double y, double z, float scale) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.scale = scale;
            this.maxLife = TOTAL_DURATION + CLEANUP_DELAY;
            this.life = this.maxLife;

            // Random angles in [0, 360).
            this.rotationX = random.nextFloat() * 360.0f;
            this.rotationY = random.nextFloat() * 360.0f;
            this.rotationZ = random.nextFloat() * 360.0f;
        }

        Particle(double x, double y, double z, float scale, float rotX, float rotY, float rotZ) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.scale = scale;
            this.maxLife = TOTAL_DURATION + CLEANUP_DELAY;
            this.life = this.maxLife;

            this.rotationX = rotX;
            this.rotationY = rotY;
            this.rotationZ = rotZ;
        }

        /**
         * Returns false once life reaches zero or below, which makes onClientTick remove the
         * particle.
         */
        boolean update(float deltaTime) {
            life -= deltaTime;
            return life > 0;
        }
    }
}
