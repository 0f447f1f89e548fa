// Stand-in for Forge 47's net.minecraftforge.network.NetworkEvent (dream_sakura host): the context a message handler gets.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import javax.annotation.Nullable;
import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final NetworkDirection direction;
        @Nullable private final ServerPlayer sender;

        public Context(NetworkDirection direction, @Nullable ServerPlayer sender) { this.direction = direction; this.sender = sender; }

        public NetworkDirection getDirection() { return direction; }
        @Nullable public ServerPlayer getSender() { return sender; }
        public void setPacketHandled(boolean handled) {} // Forge logs unhandled packets; the host has nothing to log

        /** enqueueWork: the host has one thread for both sides, which is already the receiving side's main thread. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }
    }
}
