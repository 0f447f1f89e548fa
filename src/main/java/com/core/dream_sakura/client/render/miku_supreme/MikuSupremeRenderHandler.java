/*
 * Draws the supreme icon as a camera-facing textured square above a living entity after it
 * renders, when MikuSupremeManager.shouldRender or the ClientEffectCache entry "miku_supreme"
 * reports it on. The placement, pulse and render state steps match MikuRenderHandler except the
 * sideways shift, which calculateOffsetX here keeps at 0. The icon therefore stays centred, while
 * MikuRenderHandler moves its own icon aside when both are on.
 */
package com.core.dream_sakura.client.render.miku_supreme;

import com.core.dream_sakura.client.ClientEffectCache;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

@Mod.EventBusSubscriber(modid = "dream_sakura", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class MikuSupremeRenderHandler {
    private static final ResourceLocation TEXTURE = ResourceLocation.parse("dream_sakura:textures/font/cat_paw.png");

    @SubscribeEvent
    public static void onRenderLivingPost(RenderLivingEvent.Post<?, ?> event) {
        LivingEntity entity = event.getEntity();

        // The manager check comes first and can persist deactivation on expiry; the cache entry
        // may still enable drawing.
        boolean shouldRender = MikuSupremeManager.shouldRender(entity) ||
                ClientEffectCache.isEffectEnabled(entity.m_20148_(), "miku_supreme");

        if (!shouldRender) return;

        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource bufferSource = event.getMultiBufferSource();
        int packedLight = 0xF000F0;
        float partialTick = event.getPartialTick();
        float ageInTicks = entity.f_19797_ + partialTick;

        // Every return happens before this point, so it is always matched by m_85849_ at the end.
        poseStack.m_85836_();

        // The square sits above m_20206_ by the larger of 0.5 and 0.3 times m_20205_; 1.0 gives a
        // 0.5 gap.
        float offsetY = entity.m_20206_() + Math.max(0.5F, entity.m_20205_() * 0.3F);
        poseStack.m_85837_(0.0, offsetY, 0.0);

        Quaternionf cameraRotation = Minecraft.m_91087_().m_91290_().m_253208_();
        poseStack.m_252781_(cameraRotation);

        // The translation comes after the rotation, so any offset moves along the camera-facing X
        // axis.
        float offsetX = calculateOffsetX(entity);
        poseStack.m_85837_(offsetX, 0.0, 0.0);

        // Oscillates from 0.7 to 1.3 with a period near 63 ticks; partialTick keeps it smooth
        // between ticks.
        float scaleAnimation = 1.0F + 0.3F * (float) Math.sin(ageInTicks * 0.1F);
        // Clamped to 0.4..2.0, e.g. an m_20205_ of 0.6 gives 0.48 and of 4 gives 2.0.
        float baseScale = Math.max(0.4F, Math.min(entity.m_20205_() * 0.8F, 2.0F));
        float finalScale = baseScale * scaleAnimation;
        poseStack.m_85841_(finalScale, finalScale, finalScale);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableDepthTest();
        RenderSystem.disableCull();

        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        VertexConsumer vertexConsumer =
                bufferSource.m_6299_(RenderType.m_110431_(TEXTURE));

        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        float halfSize = 0.5F;
        int color = 0xFFFFFFFF;

        // Counter-clockwise corners from bottom-left; m_7421_ gets 1 in its second value on the
        // bottom edge and 0 on the top, so the texture is upright along +Y.
        vertexConsumer.m_252986_(matrix, -halfSize, -halfSize, 0.0F)
                .m_193479_(color).m_7421_(0.0F, 1.0F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(packedLight)
                .m_5601_(0.0F, 0.0F, 1.0F)
                .m_5752_();

        vertexConsumer.m_252986_(matrix, halfSize, -halfSize, 0.0F)
                .m_193479_(color).m_7421_(1.0F, 1.0F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(packedLight)
                .m_5601_(0.0F, 0.0F, 1.0F)
                .m_5752_();

        vertexConsumer.m_252986_(matrix, halfSize, halfSize, 0.0F)
                .m_193479_(color).m_7421_(1.0F, 0.0F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(packedLight)
                .m_5601_(0.0F, 0.0F, 1.0F)
                .m_5752_();

        vertexConsumer.m_252986_(matrix, -halfSize, halfSize, 0.0F)
                .m_193479_(color).m_7421_(0.0F, 0.0F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(packedLight)
                .m_5601_(0.0F, 0.0F, 1.0F)
                .m_5752_();

        // Sets blend off and depth test and culling on without regard to their prior state.
        RenderSystem.disableBlend();
        RenderSystem.enableDepthTest();
        RenderSystem.enableCull();

        poseStack.m_85849_();
    }

    /**
     * activeEffects is never raised, so the result is 0 for any entity.
     */
    private static float calculateOffsetX(Entity entity) {
        float baseScale = Math.max(0.4F, Math.min(entity.m_20205_() * 0.8F, 2.0F));
        float layerSpacing = baseScale * 1.5F;

        int activeEffects = 0;
        return activeEffects * layerSpacing;
    }
}
