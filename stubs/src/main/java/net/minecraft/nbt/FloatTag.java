// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.FloatTag (dream_sakura host).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class FloatTag extends NumericTag {
    private final float data;

    FloatTag(float data) { this.data = data; }

    /**
     * Always allocates; vanilla hands back a shared zero tag for 0.0f.
     */
    public static FloatTag m_128566_(float value) { return new FloatTag(value); } // valueOf

    @Override public byte m_7060_() { return TAG_FLOAT; }
    @Override public FloatTag m_6426_() { return this; }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeFloat(data); }
    @Override public long m_7046_() { return (long) data; }
    @Override public int m_7047_() { return (int) Math.floor(data); }
    @Override public byte m_7063_() { return (byte) ((int) Math.floor(data) & 0xFF); }
    @Override public double m_7061_() { return data; }
    @Override public Number m_8103_() { return data; }
    @Override public String toString() { return data + "f"; }
}
