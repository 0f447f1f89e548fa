// Host part of the stand-in game (dream_sakura host): the connection between a ServerPlayer and its client, in one JVM.
// A packet reaches the other side at once, with that side's client made current while it is handled.
package host;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.ICustomPacket;
import net.minecraftforge.network.NetworkRegistry;

public class Connection {
    ServerPlayer player;
    public Minecraft client;
    boolean open = true;

    /** Server to client: handled by the client, as the current one. */
    public void toClient(Packet<?> packet) {
        if (!open || client == null) return;
        Minecraft previous = Minecraft.host$makeCurrent(client);
        try {
            client.host$packetListener().host$handle(packet);
        } finally {
            Minecraft.host$makeCurrent(previous);
        }
    }

    /** Client to server: a mod payload is handled with the player as its sender. */
    public void toServer(Packet<?> packet) {
        if (open && packet instanceof ICustomPacket<?> custom) NetworkRegistry.host$dispatch(custom, player);
    }

    /** The connection is closed: the server logs the player out. */
    public void close(Component reason) {
        if (!open) return;
        open = false;
        Game.leave(player, reason);
    }
}
