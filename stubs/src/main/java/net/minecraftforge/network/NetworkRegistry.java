// Stand-in for Forge 47's net.minecraftforge.network.NetworkRegistry (dream_sakura host): the mod channels by name.
package net.minecraftforge.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new HashMap<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> protocolVersion,
                                                 Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        // Forge tests these only at handshake, against the remote version; this stub tests here.
        if (!clientAcceptedVersions.test(protocolVersion.get()) || !serverAcceptedVersions.test(protocolVersion.get()))
            throw new IllegalStateException("Channel " + name + " refuses its own protocol version");
        SimpleChannel channel = new SimpleChannel(name);
        if (CHANNELS.putIfAbsent(name, channel) != null) throw new IllegalArgumentException("Network channel " + name + " already registered.");
        return channel;
    }

    /** A payload arrived: on the client (sender null) or on the server from sender. */
    public static void host$dispatch(ICustomPacket<?> packet, @Nullable ServerPlayer sender) {
        SimpleChannel channel = CHANNELS.get(packet.getName());
        if (channel != null) channel.host$receive(packet.getInternalData(), packet.getDirection(), sender);
    }
}
