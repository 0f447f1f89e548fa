// Stand-in for Forge 47's net.minecraftforge.client.event.EntityRenderersEvent (dream_sakura host): the mod registers no
// renderers, so RegisterRenderers carries nothing.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {
    public static class RegisterRenderers extends EntityRenderersEvent {
        public RegisterRenderers() {}
    }
}
