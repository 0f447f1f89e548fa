// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.VertexFormatElement (dream_sakura host).
package com.mojang.blaze3d.vertex;

public class VertexFormatElement {
    private final Type type;
    private final Usage usage;
    private final int index;
    private final int count;
    private final int byteSize;

    public VertexFormatElement(int index, Type type, Usage usage, int count) {
        this.index = index; this.type = type; this.usage = usage; this.count = count; this.byteSize = type.size * count;
    }

    public Type m_86041_() { return type; }
    public Usage m_86048_() { return usage; }
    public int m_86049_() { return index; }
    public int m_166965_() { return count; }
    public int m_86050_() { return byteSize; }

    @Override public String toString() { return count + "," + usage + "," + type; }

    public enum Type {
        FLOAT(4), UBYTE(1), BYTE(1), USHORT(2), SHORT(2), UINT(4), INT(4);
        final int size;
        Type(int size) { this.size = size; }
        public int m_86071_() { return size; }
    }

    public enum Usage { POSITION, NORMAL, COLOR, UV, PADDING, GENERIC }
}
