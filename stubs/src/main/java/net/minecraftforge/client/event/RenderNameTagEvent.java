// Stand-in for Forge 47's net.minecraftforge.client.event.RenderNameTagEvent (dream_sakura host): ALLOW forces the name
// tag, DENY hides it, DEFAULT leaves vanilla's choice; getContent is the text drawn.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.eventbus.api.HasResult;

@HasResult
public class RenderNameTagEvent extends EntityEvent {
    private Component nameplateContent;

    public RenderNameTagEvent(Entity entity, Component content, PoseStack poseStack, MultiBufferSource multiBufferSource, int packedLight, float partialTick) {
        super(entity);
        this.nameplateContent = content;
    }

    public void setContent(Component contents) { this.nameplateContent = contents; }
    public Component getContent() { return nameplateContent; }
}
