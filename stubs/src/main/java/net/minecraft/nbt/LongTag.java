// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.LongTag (dream_sakura host).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
    private final long data;

    LongTag(long data) { this.data = data; }

    public static LongTag m_128882_(long value) { return new LongTag(value); } // valueOf

    @Override public byte m_7060_() { return TAG_LONG; }
    @Override public LongTag m_6426_() { return this; }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeLong(data); }
    @Override public long m_7046_() { return data; }
    @Override public int m_7047_() { return (int) data; }
    @Override public byte m_7063_() { return (byte) data; }
    @Override public double m_7061_() { return data; }
    @Override public Number m_8103_() { return data; }
    @Override public String toString() { return data + "L"; }
}
