// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.VertexFormat (dream_sakura host).
package com.mojang.blaze3d.vertex;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

public class VertexFormat {
    private final String name;
    private final ImmutableList<VertexFormatElement> elements;
    private final ImmutableList<String> names;
    private final int[] offsets;
    private final int vertexSize;

    public VertexFormat(String name, ImmutableMap<String, VertexFormatElement> elementMap) {
        this.name = name;
        this.elements = elementMap.values().asList();
        this.names = elementMap.keySet().asList();
        this.offsets = new int[elements.size()];
        int size = 0;
        for (int i = 0; i < elements.size(); i++) { offsets[i] = size; size += elements.get(i).m_86050_(); }
        this.vertexSize = size;
    }

    public int m_86020_() { return vertexSize; }
    public ImmutableList<VertexFormatElement> m_86023_() { return elements; }
    public ImmutableList<String> m_166911_() { return names; }
    public int offsetOf(int elementIndex) { return offsets[elementIndex]; }
    public String name() { return name; }

    @Override public String toString() { return name + names; }

    public enum Mode {
        LINES(4, 2, 2, false), LINE_STRIP(5, 2, 1, true), DEBUG_LINES(1, 2, 2, false), DEBUG_LINE_STRIP(3, 2, 1, true),
        TRIANGLES(4, 3, 3, false), TRIANGLE_STRIP(5, 3, 1, true), TRIANGLE_FAN(6, 3, 1, true), QUADS(4, 4, 4, false);

        public final int f_166946_;
        public final int f_166947_;
        public final int f_166948_;
        public final boolean f_231232_;

        Mode(int glMode, int primitiveLength, int primitiveStride, boolean connectedPrimitives) {
            this.f_166946_ = glMode; this.f_166947_ = primitiveLength; this.f_166948_ = primitiveStride; this.f_231232_ = connectedPrimitives;
        }

        public int m_166958_(int vertices) {
            return switch (this) {
                case LINE_STRIP, DEBUG_LINES, DEBUG_LINE_STRIP, TRIANGLES, TRIANGLE_STRIP, TRIANGLE_FAN -> vertices;
                case LINES, QUADS -> vertices / 4 * 6;
            };
        }
    }
}
