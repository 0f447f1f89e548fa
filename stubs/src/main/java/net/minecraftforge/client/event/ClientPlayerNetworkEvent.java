// Stand-in for Forge 47's net.minecraftforge.client.event.ClientPlayerNetworkEvent (dream_sakura host): a client's
// player logging out, or being replaced on respawn (Clone).
package net.minecraftforge.client.event;

import javax.annotation.Nullable;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.eventbus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    @Nullable private final LocalPlayer player;

    protected ClientPlayerNetworkEvent(@Nullable LocalPlayer player) { this.player = player; }

    @Nullable public LocalPlayer getPlayer() { return player; }

    public static class LoggingOut extends ClientPlayerNetworkEvent {
        public LoggingOut(@Nullable LocalPlayer player) { super(player); }
    }

    public static class Clone extends ClientPlayerNetworkEvent {
        /**
         * The old player is ignored, so there is no getOldPlayer, which Forge's Clone has.
         */
        public Clone(LocalPlayer oldPlayer, LocalPlayer newPlayer) { super(newPlayer); }

        public LocalPlayer getNewPlayer() { return getPlayer(); }
    }
}
