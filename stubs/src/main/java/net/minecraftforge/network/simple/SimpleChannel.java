// Stand-in for Forge 47's net.minecraftforge.network.simple.SimpleChannel (dream_sakura host): messages are encoded
// into a FriendlyByteBuf with their index, carried as a payload packet over the player's connection, decoded and
// handled on the other side with a context of the right direction and sender.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.ICustomPacket;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Registers one codec per message index and class, writes the index as the first byte of each
 * payload, and on receipt reads it back to choose the decoder and handler.
 */
public class SimpleChannel {
    private record Codec<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> consumer, NetworkDirection direction) {}

    private final ResourceLocation name;
    private final Map<Integer, Codec<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Codec<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    private void add(Codec<?> codec) {
        if (byIndex.putIfAbsent(codec.index(), codec) != null) throw new IllegalArgumentException("Duplicate message index " + codec.index() + " on " + name);
        byType.put(codec.type(), codec);
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, index, direction);
    }

    @SuppressWarnings("unchecked")
    private <M> FriendlyByteBuf encode(M message) {
        Codec<M> codec = (Codec<M>) byType.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(codec.index());
        // The encoder, and later the decoder, are called unchecked, so both must be set; Forge
        // treats each as optional.
        codec.encoder().accept(message, buf);
        return buf;
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        for (ServerPlayer player : target.host$players())
            player.f_8906_.m_9829_(new ICustomPacket.Payload(name, encode(message), NetworkDirection.PLAY_TO_CLIENT));
    }

    public <M> void sendToServer(M message) {
        Minecraft.m_91087_().m_91403_().m_104955_(new ICustomPacket.Payload(name, encode(message), NetworkDirection.PLAY_TO_SERVER));
    }

    @SuppressWarnings("unchecked")
    public void host$receive(FriendlyByteBuf payload, NetworkDirection direction, @Nullable ServerPlayer sender) {
        FriendlyByteBuf buf = new FriendlyByteBuf(payload);
        Codec<Object> codec = (Codec<Object>) byIndex.get((int) buf.readUnsignedByte());
        // An unknown index throws here, whereas Forge logs the bad discriminator byte and drops
        // the packet.
        if (codec == null) throw new IllegalStateException("Unknown message index on " + name);
        if (codec.direction() != direction) {
            System.err.println("[" + name + "] dropped " + codec.type().getSimpleName() + ": received in the wrong direction " + direction);
            return;
        }
        Object message = codec.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        codec.consumer().accept(message, () -> context);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int index;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int index, NetworkDirection direction) {
            this.channel = channel; this.type = type; this.index = index; this.direction = direction;
        }
        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) { this.encoder = encoder; return this; }
        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) { this.decoder = decoder; return this; }
        public MessageBuilder<M> consumerNetworkThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) { this.consumer = consumer; return this; }
        public void add() { channel.add(new Codec<>(index, type, encoder, decoder, consumer, direction)); }
    }
}
