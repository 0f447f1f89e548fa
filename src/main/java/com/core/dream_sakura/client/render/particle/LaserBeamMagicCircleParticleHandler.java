/*
 * Client-side effect that keeps magic circles at fixed world positions, ages them each client
 * tick, and draws each one as a spinning textured square; once a circle is old enough, a growing
 * cylinder is drawn as well. The spawn methods add to the shared particles list. onClientTick
 * plays a sound at each circle, advances its life and fade, and drops expired ones. At the
 * after-translucent-blocks stage the live circles are copied into pendingRenders. Nothing is drawn
 * until outside code calls renderAllPending with its PoseStack, which draws those copies and then
 * empties the list, so that call must follow the stage event in each frame.
 */
package com.core.dream_sakura.client.render.particle;

import com.core.dream_sakura.client.render.DreamSakuraRenderTypes;
import com.core.dream_sakura.client.render.shader.DreamSakuraShaders;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "dream_sakura", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class LaserBeamMagicCircleParticleHandler {
    
    /**
     * Bound as shader texture 0 for the square; its UVs span the whole image from 0 to 1.
     */
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("dream_sakura", "textures/ciro/laser_beam_magic_circle.png");
    
    /**
     * Live circles; the spawn methods add entries here and the tick handler removes them.
     */
    private static final List<WorldParticle> particles = new ArrayList<>();
    private static final Random random = new Random();
    /**
     * Per-frame snapshot filled by onRenderLevelStage and emptied by renderAllPending; it holds
     * the same objects as particles, not copies.
     */
    private static final List<WorldParticle> pendingRenders = new ArrayList<>();
    
    /**
     * Life, maxLife and spawnTime are in seconds, because the tick handler advances them by 0.05
     * per tick; rotation is in degrees.
     */
    private static class WorldParticle {
        double x, y, z;
        float size;
        float life;
        float maxLife;
        float rotation;
        float rotationSpeed;
        float alpha;
        boolean soundPlayed = false;
        float spawnTime; // 记录生成时间，用于动画
        
        WorldParticle(double x, double y, double z, float size, float life) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.size = size;
            this.life = life;
            this.maxLife = life;
            // Start angle is uniform in [0, 360) and spin is uniform in [-10, 10) degrees per
            // tick, so circles spawned together still turn differently.
            this.rotation = random.nextFloat() * 360f;
            this.rotationSpeed = (random.nextFloat() - 0.5f) * 20f;
            this.alpha = 1.0f;
            this.soundPlayed = false;
            this.spawnTime = 0f; // 初始化生成时间
        }
        
        /**
         * The fade is a trapezoid over the circle's life: it fades in during the first 20%, stays
         * opaque, then fades out during the last 20%. With maxLife 10 and life 9, alpha is
         * (10-9)/2 = 0.5; with life 1, alpha is 1/2 = 0.5. Rotation grows by the full
         * rotationSpeed each call whatever deltaTime is.
         */
        boolean update(float deltaTime) {
            life -= deltaTime;
            spawnTime += deltaTime; // 更新生成时间
            rotation += rotationSpeed;
            
            if (life > maxLife * 0.8f) {
                alpha = (maxLife - life) / (maxLife * 0.2f);
            } else if (life < maxLife * 0.2f) {
                alpha = life / (maxLife * 0.2f);
            } else {
                alpha = 1.0f;
            }
            
            // False once life reaches zero or below; the caller then removes the circle.
            return life > 0;
        }
    }
    
    /**
     * 在世界坐标位置生成粒子
     */
    public static void spawnParticle(double x, double y, double z, float size, float lifetime) {
        // The lifetime is in seconds, so 5f lasts 100 ticks. A lifetime of zero or less is dropped
        // on the first tick.
        particles.add(new WorldParticle(x, y, z, size, lifetime));
    }
    
    /**
     * 批量生成粒子
     */
    public static void spawnParticles(double centerX, double centerY, double centerZ, int count, 
                                    float minSize, float maxSize, float minLifetime, float maxLifetime) {
        // Every circle shares the same centre; size and lifetime are drawn independently and
        // uniformly from [min, max). A count of zero or less adds nothing.
        for (int i = 0; i < count; i++) {
            float size = minSize + random.nextFloat() * (maxSize - minSize);
            float lifetime = minLifetime + random.nextFloat() * (maxLifetime - minLifetime);
            particles.add(new WorldParticle(centerX, centerY, centerZ, size, lifetime));
        }
    }
    
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END) return;
        
        Minecraft mc = Minecraft.m_91087_();
        // With no level or player, circles neither age nor play sound; they stay in the list until
        // play resumes.
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        
        // One tick at the standard 20 ticks per second.
        float deltaTime = 0.05f;
        
        Iterator<WorldParticle> iterator = particles.iterator();
        while (iterator.hasNext()) {
            WorldParticle particle = iterator.next();
            
            // 粒子存活期间每个tick播放音效
            if (particle.life > 0) { // 检查粒子是否仍存活
                // A sound is played at the circle's position on every tick it lives, with volume
                // 10 and pitch 0.3 on the MASTER source. Because expired circles are removed
                // below, this check only fails for a circle spawned with a lifetime of zero or
                // less.
                mc.f_91073_.m_7785_(
                    particle.x, particle.y, particle.z,
                    SoundEvents.f_11736_,
                    SoundSource.MASTER,  // 使用MASTER音源
                    10.0f,   // 音量
                    0.3f,   // 音调
                    false
                );
            }
            
            // The iterator's remove is used so that removing during iteration does not throw.
            if (!particle.update(deltaTime)) {
                iterator.remove();
            }
        }
    }
    
    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // Only this stage is used to collect a snapshot; the drawing itself happens in
        // renderAllPending.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }
        
        if (particles.isEmpty()) {
            return;
        }
        
        // Adds rather than replaces, so a circle would appear twice if this ran twice before
        // renderAllPending clears the list.
        pendingRenders.addAll(particles);
    }

    /**
     * 由外部（拥有上下文 PoseStack）在正确的时机调用
     */
    public static void renderAllPending(float partialTicks, PoseStack poseStack) {
        // A cheap exit on frames where the stage event collected nothing.
        if (pendingRenders.isEmpty()) {
            return;
        }
        
        Minecraft mc = Minecraft.m_91087_();
        // The list is still cleared here, so stale entries are not drawn in a later frame.
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            pendingRenders.clear();
            return;
        }
        
        // Cylinder vertices are queued on this source and submitted only at the end, after every
        // circle has been processed.
        MultiBufferSource bufferSource = mc.m_91269_().m_110104_();
        
        double cameraX = mc.f_91063_.m_109153_().m_90583_().m_7096_();
        double cameraY = mc.f_91063_.m_109153_().m_90583_().m_7098_();
        double cameraZ = mc.f_91063_.m_109153_().m_90583_().m_7094_();
        
        poseStack.m_85836_();
        // From here on, the pose stack maps world coordinates directly, so each circle is placed
        // at its raw x, y and z.
        poseStack.m_85837_(-cameraX, -cameraY, -cameraZ);
        
        // Additive blending set up front; each circle below resets blend, shader, colour and depth
        // state before drawing its square.
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(
            GlStateManager.SourceFactor.SRC_ALPHA,
            GlStateManager.DestFactor.ONE
        );
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, TEXTURE);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        
        RenderSystem.disableCull();
        RenderSystem.disableDepthTest();
        
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder bufferBuilder = tesselator.m_85915_();
        
        // Each iteration pushes once and pops once, with balanced inner pushes for the cylinder
        // and the square, so the stack is back at the camera offset after each circle.
        for (WorldParticle particle : pendingRenders) {
            double worldX = particle.x;
            double worldY = particle.y;
            double worldZ = particle.z;
            
            double distSq = (worldX - cameraX) * (worldX - cameraX) + 
                           (worldY - cameraY) * (worldY - cameraY) + 
                           (worldZ - cameraZ) * (worldZ - cameraZ);
            // Skips circles more than 1024 blocks from the camera, comparing squared distances to
            // avoid a square root.
            if (distSq > 1024 * 1024) continue;
            
            poseStack.m_85836_();
            poseStack.m_85837_(worldX, worldY, worldZ);
            
            // Rotation only advances once per tick, so partialTicks extrapolates it by part of one
            // tick's spin between ticks, for smooth motion. This rotation applies to both the
            // cylinder and the square.
            float smoothRotation = particle.rotation + particle.rotationSpeed * partialTicks;
            poseStack.m_252781_(Axis.f_252403_.m_252977_(smoothRotation));
            
            Matrix4f matrix = poseStack.m_85850_().m_252922_();
            float halfSize = particle.size / 2f;
            
            // 使用赤色管状星云渲染
            if (DreamSakuraShaders.redNebulaShader != null) {
                // 设置着色器参数
                DreamSakuraShaders.redNebulaShader.m_173356_("cylinderDirection").m_5889_(0.0F, 1.0F, 0.0F); // Y轴方向
                // These uniforms are set again for each circle with the same values.
                DreamSakuraShaders.redNebulaShader.m_173356_("cameraPosition").m_5889_((float)cameraX, (float)cameraY, (float)cameraZ);
                
                // 准备着色器参数
                float cylinderLength = particle.size * 20.0F; // 圆柱体长度为粒子大小的20倍
                int segments = 32; // 细分段数
                
                // 计算圆柱体半径的生长动画
                float animProgress = 0.0F;
                // The cylinder appears only after 5 seconds of age and reaches full radius at 6.
                // For example, with size 4 at spawnTime 5.5, animProgress is 0.5 and the radius is
                // 2 × 0.65 × 0.5 = 0.65, while the length is fixed at 80.
                if (particle.spawnTime > 5.0F) { // 在粒子生成超过5秒后开始动画
                    animProgress = Math.min(1.0F, (particle.spawnTime - 5.0F) / 1.0F); // 在1秒内完成生长
                }
                
                // 根据动画进度计算当前半径，从小到大生长（最大半径为原来的0.65）
                float cylinderRadius = halfSize * 0.65F * animProgress; // 最大半径为原来的0.65，再根据动画进度缩放
                
                // 如果半径太小，则不渲染
                if (cylinderRadius <= 0.001F) {
                    // 跳过渲染，但仍运行其余逻辑
                } else {
                    // This extra push keeps the 90-degree turn for the cylinder from affecting the
                    // square drawn afterwards.
                    poseStack.m_85836_();
                    
                    poseStack.m_252781_(Axis.f_252529_.m_252977_(90F)); // 绕X轴旋转90度
                    
                    Matrix4f cylinderMatrix = poseStack.m_85850_().m_252922_();
                    
                    // 生成管状星云的顶点
                    // 创建圆柱体的侧面
                    VertexConsumer vc = bufferSource.m_6299_(DreamSakuraRenderTypes.RED_NEBULA);
                    // The side is 32 rectangular strips around the axis, each split into two
                    // triangles. The normals divide by the radius, which the check above keeps
                    // above 0.001.
                    for (int i = 0; i < segments; i++) {
                        float angle1 = (float)(i * 2 * Math.PI / segments);
                        float angle2 = (float)((i + 1) * 2 * Math.PI / segments);
                        
                        // 使用动态计算的半径
                        float x1 = (float)Math.cos(angle1) * cylinderRadius;
                        float z1 = (float)Math.sin(angle1) * cylinderRadius;
                        float x2 = (float)Math.cos(angle2) * cylinderRadius;
                        float z2 = (float)Math.sin(angle2) * cylinderRadius;
                        
                        // 侧面法线 (指向外部)
                        float nx1 = x1 / cylinderRadius; // 归一化方向
                        float nz1 = z1 / cylinderRadius;
                        float nx2 = x2 / cylinderRadius;
                        float nz2 = z2 / cylinderRadius;
                        
                        // 第一个三角形
                        vc.m_252986_(cylinderMatrix, x1, 0, z1).m_85950_(1.0F, 1.0F, 1.0F, 1.0F)
                            .m_5601_(nx1, 0.0F, nz1).m_5752_();
                        vc.m_252986_(cylinderMatrix, x2, 0, z2).m_85950_(1.0F, 1.0F, 1.0F, 1.0F)
                            .m_5601_(nx2, 0.0F, nz2).m_5752_();
                        vc.m_252986_(cylinderMatrix, x2, cylinderLength, z2).m_85950_(1.0F, 1.0F, 1.0F, 1.0F)
                            .m_5601_(nx2, 0.0F, nz2).m_5752_();
                        
                        // 第二个三角形
                        vc.m_252986_(cylinderMatrix, x1, 0, z1).m_85950_(1.0F, 1.0F, 1.0F, 1.0F)
                            .m_5601_(nx1, 0.0F, nz1).m_5752_();
                        vc.m_252986_(cylinderMatrix, x2, cylinderLength, z2).m_85950_(1.0F, 1.0F, 1.0F, 1.0F)
                            .m_5601_(nx2, 0.0F, nz2).m_5752_();
                        vc.m_252986_(cylinderMatrix, x1, cylinderLength, z1).m_85950_(1.0F, 1.0F, 1.0F, 1.0F)
                            .m_5601_(nx1, 0.0F, nz1).m_5752_();
                    }
                    
                    // 创建圆柱体的底部（在原点）
                    vc = bufferSource.m_6299_(DreamSakuraRenderTypes.RED_NEBULA);
                    // The bottom cap is a fan of triangles from the centre at height 0, with
                    // normals pointing down.
                    for (int i = 0; i < segments; i++) {
                        float angle1 = (float)(i * 2 * Math.PI / segments);
                        float angle2 = (float)((i + 1) * 2 * Math.PI / segments);
                        
                        // 使用动态计算的半径
                        float x1 = (float)Math.cos(angle1) * cylinderRadius;
                        float z1 = (float)Math.sin(angle1) * cylinderRadius;
                        float x2 = (float)Math.cos(angle2) * cylinderRadius;
                        float z2 = (float)Math.sin(angle2) * cylinderRadius;
                        
                        // 底部中心点和两个顶点
                        vc.m_252986_(cylinderMatrix, 0, 0, 0).m_85950_(1.0F, 1.0F, 1.0F, 1.0F)
                            .m_5601_(0.0F, -1.0F, 0.0F).m_5752_();
                        vc.m_252986_(cylinderMatrix, x1, 0, z1).m_85950_(1.0F, 1.0F, 1.0F, 1.0F)
                            .m_5601_(0.0F, -1.0F, 0.0F).m_5752_();
                        vc.m_252986_(cylinderMatrix, x2, 0, z2).m_85950_(1.0F, 1.0F, 1.0F, 1.0F)
                            .m_5601_(0.0F, -1.0F, 0.0F).m_5752_();
                    }
                    
                    // 创建圆柱体的顶部
                    vc = bufferSource.m_6299_(DreamSakuraRenderTypes.RED_NEBULA);
                    // The top cap lists its rim vertices as x2 then x1, the reverse of the bottom
                    // cap's order, so the two caps have opposite winding.
                    for (int i = 0; i < segments; i++) {
                        float angle1 = (float)(i * 2 * Math.PI / segments);
                        float angle2 = (float)((i + 1) * 2 * Math.PI / segments);
                        
                        // 使用动态计算的半径
                        float x1 = (float)Math.cos(angle1) * cylinderRadius;
                        float z1 = (float)Math.sin(angle1) * cylinderRadius;
                        float x2 = (float)Math.cos(angle2) * cylinderRadius;
                        float z2 = (float)Math.sin(angle2) * cylinderRadius;
                        
                        // 顶部中心点和两个顶点
                        vc.m_252986_(cylinderMatrix, 0, cylinderLength, 0).m_85950_(1.0F, 1.0F, 1.0F, 1.0F)
                            .m_5601_(0.0F, 1.0F, 0.0F).m_5752_();
                        vc.m_252986_(cylinderMatrix, x2, cylinderLength, z2).m_85950_(1.0F, 1.0F, 1.0F, 1.0F)
                            .m_5601_(0.0F, 1.0F, 0.0F).m_5752_();
                        vc.m_252986_(cylinderMatrix, x1, cylinderLength, z1).m_85950_(1.0F, 1.0F, 1.0F, 1.0F)
                            .m_5601_(0.0F, 1.0F, 0.0F).m_5752_();
                    }
                    
                    // Drops the 90-degree turn; the spin from the outer push remains for the
                    // square.
                    poseStack.m_85849_();
                }
            }
            
            // The square is shifted 2.01 units from the circle's centre along the local X axis,
            // after the spin has been applied, so the offset turns with the circle.
            poseStack.m_85836_();
            // 沿X轴偏移
            poseStack.m_252880_(-2.01F, 0, 0);
            matrix = poseStack.m_85850_().m_252922_();
            
            // The square uses normal alpha blending with the circle's fade alpha, unlike the
            // additive blend set before the loop, and it is depth tested.
            RenderSystem.enableBlend();
            RenderSystem.blendFunc(
                GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA
            );
            RenderSystem.setShader(GameRenderer::m_172817_);
            RenderSystem.setShaderTexture(0, TEXTURE);
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, particle.alpha);
            
            // 确保平面渲染时禁用剔除并启用深度测试
            RenderSystem.disableCull();
            RenderSystem.enableDepthTest();
            
            // Each circle's square is built and drawn by itself through the shared Tesselator,
            // with a size × size quad centred on the shifted origin.
            bufferBuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
            
            bufferBuilder.m_252986_(matrix, -halfSize, -halfSize, 0.0f)
                .m_7421_(0f, 0f)
                .m_5752_();
            
            bufferBuilder.m_252986_(matrix, halfSize, -halfSize, 0.0f)
                .m_7421_(1f, 0f)
                .m_5752_();
            
            bufferBuilder.m_252986_(matrix, halfSize, halfSize, 0.0f)
                .m_7421_(1f, 1f)
                .m_5752_();
            
            bufferBuilder.m_252986_(matrix, -halfSize, halfSize, 0.0f)
                .m_7421_(0f, 1f)
                .m_5752_();
            
            // Draws this circle's square at once, while the state set above is still active.
            tesselator.m_85914_();
            poseStack.m_85849_();
            
            // 恢复渲染状态
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
            // Blend and depth test are left off after each circle; the next circle sets its own
            // state again.
            RenderSystem.disableBlend();
            RenderSystem.disableCull();
            RenderSystem.disableDepthTest();
            
            // Matches the per-circle push made before translating to the circle's position.
            poseStack.m_85849_();
        }
        
        // The queued cylinder vertices are submitted here only when the source is a BufferSource,
        // after all the squares have already been drawn.
        if (bufferSource instanceof MultiBufferSource.BufferSource) {
            ((MultiBufferSource.BufferSource) bufferSource).m_109911_();
        }
        
        // Matches the push made before the camera offset, returning the caller's PoseStack to the
        // state it was passed in.
        poseStack.m_85849_();
        
        // This empties the snapshot so the next frame starts fresh; the live particles list is not
        // touched.
        pendingRenders.clear();
    }
    
    /**
     * Removes every live circle at once; entries already copied into pendingRenders may still be
     * drawn on the current frame.
     */
    public static void clearAllParticles() {
        particles.clear();
    }
    
    /**
     * Counts live circles only, not the pending snapshot.
     */
    public static int getParticleCount() {
        return particles.size();
    }
}
