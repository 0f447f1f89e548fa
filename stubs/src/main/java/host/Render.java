// Host part of the stand-in game (dream_sakura host): one rendered frame of a client, in third-person view, with the game's render events:
// the level stages, each living entity (RenderLivingEvent) with its name tag (RenderNameTagEvent, drawn with the
// game's font), and the open screen (ScreenEvent.Render.Post). The renderer itself is the stand-in's vertex counter.
package host;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.DrawStats;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;

public final class Render {
    private static final int LIGHT = 0xF000F0;

    private Render() {}

    public static void frame(Minecraft mc) {
        if (mc == null || mc.f_91073_ == null) return;
        Minecraft previous = Minecraft.host$makeCurrent(mc);
        try {
            DrawStats.reset();
            float partialTick = 1.0F;
            PoseStack pose = new PoseStack();
            MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
            for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.host$order()) {
                if (stage == RenderLevelStageEvent.Stage.AFTER_ENTITIES) entities(mc, pose, buffers, partialTick);
                MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, pose, partialTick));
            }
            buffers.m_109911_();
            if (mc.f_91080_ != null) {
                GuiGraphics graphics = new GuiGraphics(mc, buffers);
                int mx = (int) (mc.f_91067_.m_91589_() * mc.m_91268_().m_85445_() / mc.m_91268_().m_85441_());
                int my = (int) (mc.f_91067_.m_91594_() * mc.m_91268_().m_85446_() / mc.m_91268_().m_85442_());
                mc.f_91080_.m_88315_(graphics, mx, my, partialTick);
                MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(mc.f_91080_, graphics, mx, my, partialTick));
                graphics.m_280262_();
            }
        } finally {
            Minecraft.host$makeCurrent(previous);
        }
    }

    private static void entities(Minecraft mc, PoseStack pose, MultiBufferSource.BufferSource buffers, float partialTick) {
        for (Entity e : mc.f_91073_.m_104735_()) {
            if (!(e instanceof LivingEntity living)) continue;
            boolean camera = e == mc.f_91074_;
            MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(living, partialTick, pose, buffers, LIGHT));
            RenderNameTagEvent tag = new RenderNameTagEvent(e, e.m_5446_(), pose, buffers, LIGHT, partialTick);
            MinecraftForge.EVENT_BUS.post(tag);
            // vanilla shows a player's tag to others, a mob's only when custom-named (the host names none)
            if (tag.getResult() != Event.Result.DENY && (tag.getResult() == Event.Result.ALLOW || (!camera && e instanceof net.minecraft.world.entity.player.Player)))
                nameTag(mc.f_91062_, tag.getContent(), pose, buffers);
            MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(living, partialTick, pose, buffers, LIGHT));
        }
    }

    /** EntityRenderer.renderNameTag: the text twice, see-through and normal, centred over the head. */
    private static void nameTag(Font font, Component text, PoseStack pose, MultiBufferSource buffers) {
        float x = -font.m_92724_(text.m_7532_()) / 2.0F;
        font.m_272077_(text, x, 0, 0x20FFFFFF, false, pose.m_85850_().m_252922_(), buffers, Font.DisplayMode.SEE_THROUGH, 0x40000000, LIGHT);
        font.m_272077_(text, x, 0, -1, false, pose.m_85850_().m_252922_(), buffers, Font.DisplayMode.NORMAL, 0, LIGHT);
    }
}
