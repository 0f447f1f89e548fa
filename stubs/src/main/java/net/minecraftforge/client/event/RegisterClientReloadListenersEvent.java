// Stand-in for Forge 47's net.minecraftforge.client.event.RegisterClientReloadListenersEvent (dream_sakura host): the
// host adds getListeners() to the client's resource manager.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterClientReloadListenersEvent extends Event implements IModBusEvent {
    private final List<PreparableReloadListener> listeners = new ArrayList<>();

    public void registerReloadListener(PreparableReloadListener reloadListener) { listeners.add(reloadListener); }

    /** Host: the registered listeners, in order. */
    public List<PreparableReloadListener> host$listeners() { return Collections.unmodifiableList(listeners); }
}
