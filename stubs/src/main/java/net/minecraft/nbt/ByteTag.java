// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.ByteTag (dream_sakura host); booleans are bytes 0/1.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    public static final ByteTag f_128255_ = new ByteTag((byte) 0); // ZERO
    public static final ByteTag f_128256_ = new ByteTag((byte) 1); // ONE
    private final byte data;

    ByteTag(byte data) { this.data = data; }

    /**
     * Only 0 and 1 are shared; any other value gets a new tag, whereas vanilla's valueOf serves
     * every byte value from a 256-entry cache.
     */
    public static ByteTag m_128266_(byte value) { return value == 0 ? f_128255_ : value == 1 ? f_128256_ : new ByteTag(value); } // valueOf
    public static ByteTag m_128273_(boolean value) { return value ? f_128256_ : f_128255_; } // valueOf(boolean)

    @Override public byte m_7060_() { return TAG_BYTE; }
    @Override public ByteTag m_6426_() { return this; }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeByte(data); }
    @Override public long m_7046_() { return data; }
    @Override public int m_7047_() { return data; }
    @Override public byte m_7063_() { return data; }
    @Override public double m_7061_() { return data; }
    @Override public Number m_8103_() { return data; }
    @Override public String toString() { return data + "b"; }
}
