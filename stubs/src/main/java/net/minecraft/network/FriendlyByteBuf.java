// Stand-in for Minecraft 1.20.1's net.minecraft.network.FriendlyByteBuf (dream_sakura host): a Netty heap ByteBuf that
// holds its bytes itself (the real one wraps another buffer) and adds the game's encodings: VarInt, UTF-8 strings, UUIDs,
// block positions, NBT, item stacks, maps and collections.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public class FriendlyByteBuf extends UnpooledHeapByteBuf {
    private static final int MAX_STRING_LENGTH = 32767;

    /** Starts as a copy of source's readable bytes (source is left as it is). */
    public FriendlyByteBuf(ByteBuf source) {
        super(UnpooledByteBufAllocator.DEFAULT, Math.max(256, source.readableBytes()), Integer.MAX_VALUE);
        writeBytes(source, source.readerIndex(), source.readableBytes());
    }

    @FunctionalInterface public interface Writer<T> extends BiConsumer<FriendlyByteBuf, T> {}

    @FunctionalInterface public interface Reader<T> extends Function<FriendlyByteBuf, T> {}

    public FriendlyByteBuf m_130130_(int value) { // writeVarInt
        for (; (value & -128) != 0; value >>>= 7) writeByte(value & 127 | 128);
        writeByte(value);
        return this;
    }
    public int m_130242_() { // readVarInt
        int value = 0, shift = 0;
        byte b;
        do {
            b = readByte();
            value |= (b & 127) << shift;
            if ((shift += 7) > 35) throw new IllegalStateException("VarInt too big");
        } while ((b & 128) == 128);
        return value;
    }

    public FriendlyByteBuf m_130070_(String s) { // writeUtf
        if (s.length() > MAX_STRING_LENGTH) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + MAX_STRING_LENGTH + ")");
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        writeBytes(bytes);
        return this;
    }
    public String m_130277_() { // readUtf
        int n = m_130242_();
        // Bad lengths throw IllegalStateException here, where vanilla throws Netty's
        // DecoderException.
        if (n < 0 || n > MAX_STRING_LENGTH * 3) throw new IllegalStateException("The received encoded string buffer length is out of bounds (" + n + ")");
        String s = toString(readerIndex(), n, StandardCharsets.UTF_8);
        skipBytes(n);
        if (s.length() > MAX_STRING_LENGTH) throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + MAX_STRING_LENGTH + ")");
        return s;
    }

    public FriendlyByteBuf m_130077_(UUID id) { writeLong(id.getMostSignificantBits()); writeLong(id.getLeastSignificantBits()); return this; } // writeUUID
    public UUID m_130259_() { return new UUID(readLong(), readLong()); } // readUUID
    public FriendlyByteBuf m_130064_(BlockPos pos) { writeLong(pos.m_121878_()); return this; } // writeBlockPos
    public BlockPos m_130135_() { return BlockPos.m_122022_(readLong()); } // readBlockPos

    // NBT: a binary named compound, or a single 0 byte for null
    public FriendlyByteBuf m_130079_(@Nullable CompoundTag tag) { // writeNbt
        if (tag == null) { writeByte(0); return this; }
        try { NbtIo.m_128941_(tag, new ByteBufOutputStream(this)); } catch (IOException e) { throw new UncheckedIOException(e); }
        return this;
    }
    /**
     * No byte budget applies: vanilla reads through a 2 MiB (2097152-byte) NbtAccounter, while
     * here only NbtIo's depth limit of 512 bounds the input.
     */
    @Nullable public CompoundTag m_130260_() { // readNbt
        if (getByte(readerIndex()) == 0) { skipBytes(1); return null; }
        try { return NbtIo.m_128928_(new ByteBufInputStream(this)); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    // item stacks: present flag, item id (the host writes the registry id, vanilla its numeric id), count, tag
    public FriendlyByteBuf m_130055_(ItemStack stack) { // writeItem
        if (stack.m_41619_()) { writeBoolean(false); return this; }
        writeBoolean(true);
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        m_130070_(id == null ? "minecraft:air" : id.toString());
        writeByte(stack.m_41613_());
        return m_130079_(stack.m_41783_());
    }
    public ItemStack m_130267_() { // readItem
        if (!readBoolean()) return ItemStack.f_41583_;
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(m_130277_()));
        int count = readByte();
        CompoundTag tag = m_130260_();
        if (item == null || item == Items.AIR) return ItemStack.f_41583_;
        ItemStack stack = new ItemStack(item, count);
        stack.m_41751_(tag);
        return stack;
    }

    // collections and maps: a VarInt size, then the elements
    public <T> void m_236828_(Collection<T> collection, Writer<T> writer) { // writeCollection
        m_130130_(collection.size());
        for (T t : collection) writer.accept(this, t);
    }
    public <T> List<T> m_236845_(Reader<T> reader) { // readList
        int n = m_130242_();
        List<T> list = new ArrayList<>();
        for (int i = 0; i < n; i++) list.add(reader.apply(this));
        return list;
    }
    public <K, V> void m_236831_(Map<K, V> map, Writer<K> keyWriter, Writer<V> valueWriter) { // writeMap
        m_130130_(map.size());
        map.forEach((k, v) -> { keyWriter.accept(this, k); valueWriter.accept(this, v); });
    }
    public <K, V> Map<K, V> m_236847_(Reader<K> keyReader, Reader<V> valueReader) { // readMap
        int n = m_130242_();
        Map<K, V> map = new HashMap<>();
        for (int i = 0; i < n; i++) {
            K k = keyReader.apply(this);
            map.put(k, valueReader.apply(this));
        }
        return map;
    }
}
