package com.core.dream_sakura.client.render.particle;

import com.core.dream_sakura.client.render.DreamSakuraRenderTypes;
import com.core.dream_sakura.client.render.shader.DreamSakuraShaders;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedDeque;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Light Spike Particle Handler
 * Manages the spawning and rendering of Light Spike particles
 */
@Mod.EventBusSubscriber(modid = "dream_sakura", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class LightSpikeParticleHandler {
    private static final Deque<LightSpikeParticle> particles = new ConcurrentLinkedDeque<>();
    private static final List<LightSpikeParticle> pendingRenders = new ArrayList<>();
    public static final Random RANDOM = new Random();

    // Trigonometry lookup table cache (for performance optimization)
    private static final float[] COS_TABLE = new float[LightSpikeParticleHandler.CIRCLE_SEGMENTS];
    private static final float[] SIN_TABLE = new float[LightSpikeParticleHandler.CIRCLE_SEGMENTS];
    static {
        // CIRCLE_SEGMENTS is declared further down. Reading it through the class name avoids the
        // illegal forward reference, and because it is a compile-time constant it is already 12
        // here, giving one entry every 30 degrees.
        for (int i = 0; i < LightSpikeParticleHandler.CIRCLE_SEGMENTS; i++) {
            double angle = 2 * Math.PI * i / LightSpikeParticleHandler.CIRCLE_SEGMENTS;
            COS_TABLE[i] = (float) Math.cos(angle);
            SIN_TABLE[i] = (float) Math.sin(angle);
        }
    }

    // Animation timing constants
    private static final float FADE_IN_TIME = 0.1f;       // Fade in time (seconds)
    private static final float STAY_TIME = 0.0f;           // Stay time (seconds)
    private static final float FADE_OUT_TIME = 0.5f;     // Fade out time (seconds)
    private static final float TOTAL_DURATION = FADE_IN_TIME + STAY_TIME + FADE_OUT_TIME; // Total duration
    private static final float CLEANUP_DELAY = 0.2f;      // Cleanup delay (seconds)

    // Circle segments constant
    private static final int CIRCLE_SEGMENTS = 12;

    /**
     * Light Spike particle data class
     */
    private static class LightSpikeParticle {
        double x, y, z;
        float scale; // Particle scale
        float life;
        float maxLife;
        float rotationX, rotationY, rotationZ; // Rotation angles (degrees)
        int useType;

        LightSpikeParticle(double x, double y, double z, float scale, float rotationX, float rotationY, float rotationZ, int useType) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.scale = scale;
            this.maxLife = 0.8f; // 设置最大生命周期
            this.life = maxLife;
            this.rotationX = rotationX;
            this.rotationY = rotationY;
            this.rotationZ = rotationZ;
            this.useType=useType;
        }

        boolean update(float deltaTime) {
            life -= deltaTime;
            return life > 0;
        }
    }

    /**
     * Spawn a single Light Spike particle
     * @param x Particle X position
     * @param y Particle Y position
     * @param z Particle Z position
     * @param scale Particle scale
     * @param rotationX Rotation angle around X axis (degrees)
     * @param rotationY Rotation angle around Y axis (degrees)
     * @param rotationZ Rotation angle around Z axis (degrees)
     * @param useType Render type selector (1 Mandelbrot, 2 Sakura, 3 Slash, otherwise default)
     */
    public static void spawnParticle(double x, double y, double z, float scale, float rotationX, float rotationY, float rotationZ,int useType) {
        particles.add(new LightSpikeParticle(x, y, z, scale, rotationX, rotationY, rotationZ,useType));
    }

    /**
     * Spawn multiple Light Spike particles at specified position
     * @param x Particle X position
     * @param y Particle Y position
     * @param z Particle Z position
     * @param count Number of particles to spawn
     * @param minScale Minimum scale
     * @param maxScale Maximum scale
     * @param useType Render type selector (1 Mandelbrot, 2 Sakura, 3 Slash, otherwise default)
     */
    public static void spawnParticles(double x, double y, double z, int count, float minScale, float maxScale,int useType) {
        for (int i = 0; i < count; i++) {
            // If maxScale is below minScale the range simply inverts. A count of zero or less
            // spawns nothing.
            float scale = minScale + (RANDOM.nextFloat() * (maxScale - minScale));
            // Random rotation angles
            float rotX = RANDOM.nextFloat() * 360;
            float rotY = RANDOM.nextFloat() * 360;
            float rotZ = RANDOM.nextFloat() * 360;
            particles.add(new LightSpikeParticle(x, y, z, scale, rotX, rotY, rotZ,useType));
        }
    }

    /**
     * Client tick event, update particle state
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        // The fixed step assumes 20 client ticks per second. renderLightSpike adds partialTicks /
        // 20 on the same scale, so age grows smoothly between ticks.
        float deltaTime = 0.05f; // 50ms

        // The concurrent deque's iterator supports remove and never throws when particles are
        // added during the loop.
        Iterator<LightSpikeParticle> iterator = particles.iterator();
        while (iterator.hasNext()) {
            LightSpikeParticle particle = iterator.next();
            if (!particle.update(deltaTime)) {
                iterator.remove();
            }
        }

        // Clean up particles when no level is loaded
        Minecraft mc = Minecraft.m_91087_();
        // This runs after the update loop, so leaving the world drops every particle even if it
        // has life left.
        if (mc.f_91073_ == null) {
            particles.clear();
        }
    }

    /**
     * Render level stage event, store all particle data
     */
    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // End of the level: draw the lists all three handlers stored at AFTER_TRANSLUCENT_BLOCKS
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_LEVEL) {
            renderAllPending(event.getPartialTick(), event.getPoseStack());
            SlashEffectParticleHandler.renderAllPending(event.getPartialTick(), event.getPoseStack());
            LaserBeamMagicCircleParticleHandler.renderAllPending(event.getPartialTick(), event.getPoseStack());
        }
        // The AFTER_LEVEL branch must stay above this return. pendingRenders is filled at
        // AFTER_TRANSLUCENT_BLOCKS and drawn at AFTER_LEVEL of the same frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }

        // Clear old pending render list
        pendingRenders.clear();

        // Copy all particles to render queue
        pendingRenders.addAll(particles);

        // Nothing is rendered here; renderAllPending draws the list later

        if (pendingRenders.isEmpty()) {
            return;
        }
    }

    /**
     * Render all pending Light Spike particles
     */
    public static void renderAllPending(float partialTicks, PoseStack poseStack) {
        if (pendingRenders.isEmpty()) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        // Clearing here keeps a list captured in one frame from being drawn in a later one.
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            pendingRenders.clear();
            return;
        }

        // Get camera position
        double cameraX = mc.f_91063_.m_109153_().m_90583_().m_7096_();
        double cameraY = mc.f_91063_.m_109153_().m_90583_().m_7098_();
        double cameraZ = mc.f_91063_.m_109153_().m_90583_().m_7094_();

        // Save current PoseStack state
        poseStack.m_85836_();

        // Translate to camera space (offset all particles by camera position)
        poseStack.m_85837_(-cameraX, -cameraY, -cameraZ);

        // Shader uniform state, set once per render type
        float currentTime = (float) (System.nanoTime() / 1e9);
        boolean needMandelbrot=false;
        boolean needSakura=false;
        boolean needSlash=false;
        float winW=0;
        float winH=0;

        // Use buffer source for immediate rendering
        MultiBufferSource.BufferSource bufferSource = MultiBufferSource.m_109898_(Tesselator.m_85913_().m_85915_());

        // Render each Light Spike with its selected render type
        for (LightSpikeParticle particle : pendingRenders) {
            double worldX = particle.x;
            double worldY = particle.y;
            double worldZ = particle.z;

            // Calculate distance from camera
            double distSq = (worldX - cameraX) * (worldX - cameraX) +
                    (worldY - cameraY) * (worldY - cameraY) +
                    (worldZ - cameraZ) * (worldZ - cameraZ);

            // Max render distance: 1024 blocks
            if (distSq > 1048576) {
                // 1048576 is 1024 squared, so the squared distance can be compared without a
                // square root.
                continue;
            }

            // Select render type based on useType
            RenderType renderType;
            // Any useType other than 1, 2 or 3 falls back to the plain LIGHT_SPIKE type.
            if (particle.useType == 1) {
                // Mandelbrot fractal shader type
                renderType = DreamSakuraRenderTypes.LIGHT_SPIKE_MANDELBROT;

                // Each shader's uniforms are set once per frame, and only when at least one
                // in-range particle uses that type.
                if(!needMandelbrot)
                {
                    needMandelbrot=true;

                    // The window size is read lazily and shared by all three shader types. winW
                    // stays 0 until the first shaded particle.
                    if(winW==0){
                        winW= (float) mc.m_91268_().m_85441_();
                        winH= (float) mc.m_91268_().m_85442_();
                    }

                    // When a uniform field is null the particle is still drawn with its render
                    // type; only that uniform is left unset.
                    if (DreamSakuraShaders.lightSpikeMandelbrotTime != null) {
                        DreamSakuraShaders.lightSpikeMandelbrotTime.m_5985_(currentTime);
                    }
                    if (DreamSakuraShaders.lightSpikeMandelbrotScreenSize != null) {
                        DreamSakuraShaders.lightSpikeMandelbrotScreenSize.m_7971_(winW, winH);
                    }
                }
            } else if (particle.useType == 2) {
                // Sakura petal shader type
                renderType = DreamSakuraRenderTypes.LIGHT_SPIKE_SAKURA;

                if(!needSakura)
                {
                    needSakura=true;

                    if(winW==0){
                        winW= (float) mc.m_91268_().m_85441_();
                        winH= (float) mc.m_91268_().m_85442_();
                    }

                    if (DreamSakuraShaders.lightSpikeSakuraTime != null) {
                        DreamSakuraShaders.lightSpikeSakuraTime.m_5985_(currentTime);
                    }
                    if (DreamSakuraShaders.lightSpikeSakuraScreenSize != null) {
                        DreamSakuraShaders.lightSpikeSakuraScreenSize.m_7971_(winW, winH);
                    }
                }
            } else if (particle.useType == 3) {
                // Slash effect shader type
                renderType = DreamSakuraRenderTypes.LIGHT_SPIKE_SLASH;

                if(!needSlash)
                {
                    needSlash=true;

                    if(winW==0){
                        winW= (float) mc.m_91268_().m_85441_();
                        winH= (float) mc.m_91268_().m_85442_();
                    }

                    if (DreamSakuraShaders.lightSpikeSlashTime != null) {
                        DreamSakuraShaders.lightSpikeSlashTime.m_5985_(currentTime);
                    }
                    if (DreamSakuraShaders.lightSpikeSlashScreenSize != null) {
                        DreamSakuraShaders.lightSpikeSlashScreenSize.m_7971_(winW, winH);
                    }
                }
            } else {
                // Default render type
                renderType = DreamSakuraRenderTypes.LIGHT_SPIKE;
            }
            VertexConsumer vertexConsumer = bufferSource.m_6299_(renderType);

            renderLightSpike(poseStack, vertexConsumer, particle, partialTicks);
        }

        // End batch rendering
        bufferSource.m_109911_();

        // Restore PoseStack state
        poseStack.m_85849_();

        // Clear pending render list
        pendingRenders.clear();
    }

    /**
     * Render Light Spike with ring-based overlapping geometry
     */
    private static void renderLightSpike(PoseStack poseStack, VertexConsumer vertexConsumer, LightSpikeParticle particle, float partialTicks) {
        // Calculate particle age
        float age = particle.maxLife - particle.life + (partialTicks / 20.0f);
        // A particle stays in the deque for maxLife 0.8s (16 ticks of 0.05s), but drawing stops
        // once age reaches 0.6s, so its last four ticks draw nothing.
        if (age >= TOTAL_DURATION) return;

        poseStack.m_85836_();
        // Together with the negative camera offset applied in renderAllPending, this places the
        // spike relative to the camera.
        poseStack.m_85837_(particle.x, particle.y, particle.z);
        // Rotations apply about X, then Y, then Z at the particle position. The spike itself runs
        // along local Y.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(particle.rotationX));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(particle.rotationY));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(particle.rotationZ));

        Matrix4f pose = poseStack.m_85850_().m_252922_();

        // Calculate animation state
        float animationProgress = getAnimationProgress(age);

        // Overall particle dimensions
        float totalLength = 12.0f * animationProgress;
        float maxRadius = 0.2f * animationProgress; // 调整这个值来控制最大半径

        // Rings configuration
        int lengthSegments = 32;
        float halfLength = totalLength / 2f;

        // Pre-allocate color arrays
        int[] c1 = new int[4];
        int[] c2 = new int[4];

        // 32 length segments times 12 ring segments times 6 vertices gives 2304 vertices per
        // particle.
        for (int i = 0; i < lengthSegments; i++) {
            // Calculate ring positions
            float t1 = (float) i / lengthSegments;
            float t2 = (float) (i + 1) / lengthSegments;
            float y1 = -halfLength + t1 * totalLength;
            float y2 = -halfLength + t2 * totalLength;

            // Calculate radii
            float radius1 = calculateRadiusWithQuinticBezier(t1, maxRadius);
            float radius2 = calculateRadiusWithQuinticBezier(t2, maxRadius);

            // Fill color arrays
            calculateColor(t1, age, c1);
            calculateColor(t2, age, c2);

            // Render the ring connection
            renderRingConnection(vertexConsumer, pose, y1, y2, radius1, radius2, CIRCLE_SEGMENTS, c1, c2);
        }

        poseStack.m_85849_();
    }

    /**
     * Get animation progress based on particle age (returns eased progress 0-1)
     */
    private static float getAnimationProgress(float age) {
        if (age < FADE_IN_TIME) {
            return bezierEase(age / FADE_IN_TIME);
        } else if (age < FADE_IN_TIME + STAY_TIME) {
            // With STAY_TIME at 0 this branch is never reached, so the spike goes straight from
            // growing to shrinking at 0.1s.
            return 1.0f;
        } else {
            // Example: at age 0.35 the fade-out progress is 0.5 and bezierEase gives 0.5, so the
            // spike is 6 blocks long with a maximum radius of 0.1.
            float fadeOutProgress = (age - FADE_IN_TIME - STAY_TIME) / FADE_OUT_TIME;
            return 1.0f - bezierEase(fadeOutProgress);
        }
    }

    /**
     * Bezier ease function (ease-in-out)
     */
    private static float bezierEase(float t) {
        // The clamp keeps ages outside a phase inside 0..1.
        t = Math.max(0, Math.min(1, t));
        float t2 = t * t;
        float t3 = t2 * t;
        float t4 = t3 * t;
        float t5 = t4 * t;
        // This quintic smoothstep gives 0 at t=0, 0.5 at t=0.5 and 1 at t=1. Its first and second
        // derivatives are zero at both ends, so growth starts and stops without a jolt.
        return 6 * t5 - 15 * t4 + 10 * t3;
    }

    /**
     * Calculate radius using quintic Bezier curve
     */
    private static float calculateRadiusWithQuinticBezier(float t, float maxRadius) {
        // normalizedT is 0 at the middle of the spike and 1 at either tip, so the radius is
        // symmetric. The middle gets p0, the full maxRadius, and the tips get p5, 0.0001 of it.
        float normalizedT = Math.abs(t * 2.0f - 1.0f);
        float oneMinusT = 1.0f - normalizedT;

        // Power caches
        float t2 = normalizedT * normalizedT;
        float t3 = t2 * normalizedT;
        float t4 = t3 * normalizedT;
        float t5 = t4 * normalizedT;

        float omt2 = oneMinusT * oneMinusT;
        float omt3 = omt2 * oneMinusT;
        float omt4 = omt3 * oneMinusT;
        float omt5 = omt4 * oneMinusT;

        // Quintic Bezier control points
        float p0 = 1.00f;
        float p1 = 0.95f;
        float p2 = 0.20f;
        float p3 = 0.10f;
        float p4 = 0.01f;
        float p5 = 0.0001f;

        float scale = omt5 * p0 +
                5 * omt4 * normalizedT * p1 +
                10 * omt3 * t2 * p2 +
                10 * omt2 * t3 * p3 +
                5 * oneMinusT * t4 * p4 +
                t5 * p5;

        return maxRadius * scale;
    }

    /**
     * Calculate color (no allocation)
     */
    private static void calculateColor(float t, float age, int[] colorOut) {
        // Example: at the tips brightness is 0.6, giving RGB 108, 132, 153 with alpha 0. At the
        // middle the color is 180, 220, 255 with alpha 255 times ageAlpha.
        float normalizedT = Math.abs(t * 2.0f - 1.0f);

        // Calculate fade in/out alpha
        float ageAlpha = 1.0f;
        if (age < FADE_IN_TIME) {
            // Alpha fades linearly, unlike the eased geometry. ageAlpha stays above 0 because ages
            // of 0.6s or more are never drawn.
            ageAlpha = age / FADE_IN_TIME;
        } else if (age > FADE_IN_TIME + STAY_TIME) {
            float fadeOutProgress = (age - FADE_IN_TIME - STAY_TIME) / FADE_OUT_TIME;
            ageAlpha = 1.0f - fadeOutProgress;
        }

        float brightness = 1.0f - normalizedT * 0.4f;

        colorOut[0] = (int) (180 * brightness);
        colorOut[1] = (int) (220 * brightness);
        colorOut[2] = (int) (255 * brightness);
        colorOut[3] = (int) (255 * (1.0f - normalizedT * normalizedT) * ageAlpha);
    }

    /**
     * Render connection between two rings (uses pre-calculated trig cache)
     */
    private static void renderRingConnection(VertexConsumer consumer, Matrix4f pose, float y1, float y2, float radius1, float radius2, int segments, int[] color1, int[] color2) {
        float x1_1, z1_1, x1_2, z1_2;
        float x2_1, z2_1, x2_2, z2_2;

        for (int i = 0; i < segments; i++) {
            int idx1 = i;
            // The modulo closes the ring, so the last segment joins index 11 back to index 0.
            int idx2 = (i + 1) % segments;

            x1_1 = COS_TABLE[idx1] * radius1;
            z1_1 = SIN_TABLE[idx1] * radius1;
            x1_2 = COS_TABLE[idx2] * radius1;
            z1_2 = SIN_TABLE[idx2] * radius1;

            x2_1 = COS_TABLE[idx1] * radius2;
            z2_1 = SIN_TABLE[idx1] * radius2;
            x2_2 = COS_TABLE[idx2] * radius2;
            z2_2 = SIN_TABLE[idx2] * radius2;

            // Two triangles
            addVertex(consumer, pose, x1_1, y1, z1_1, color1[0], color1[1], color1[2], color1[3]);
            addVertex(consumer, pose, x2_2, y2, z2_2, color2[0], color2[1], color2[2], color2[3]);
            addVertex(consumer, pose, x1_2, y1, z1_2, color1[0], color1[1], color1[2], color1[3]);

            addVertex(consumer, pose, x1_1, y1, z1_1, color1[0], color1[1], color1[2], color1[3]);
            addVertex(consumer, pose, x2_1, y2, z2_1, color2[0], color2[1], color2[2], color2[3]);
            addVertex(consumer, pose, x2_2, y2, z2_2, color2[0], color2[1], color2[2], color2[3]);
        }
    }

    /**
     * Add vertex to consumer
     */
    private static void addVertex(VertexConsumer consumer, Matrix4f pose, float x, float y, float z, int r, int g, int b, int a) {
        // Only position and color are emitted, so each render type's vertex format must be
        // position plus color.
        consumer.m_252986_(pose, x, y, z).m_6122_(r, g, b, a).m_5752_();
    }

    /**
     * Clear all particles
     */
    public static void clearAllParticles() {
        particles.clear();
    }

    /**
     * Get current particle count
     */
    public static int getParticleCount() {
        return particles.size();
    }
}
