// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.BufferBuilder (dream_sakura host).
// Encodes vertices into a byte buffer following its VertexFormat element by element, like vanilla: a call for an element
// that is not the current one is ignored; endVertex needs every element filled. Each vertex is counted in DrawStats
// under the builder's label (the RenderType name, or "tesselator" for the Tesselator's own begin).
package com.mojang.blaze3d.vertex;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import net.minecraft.client.renderer.DrawStats;

public class BufferBuilder implements VertexConsumer {
    private ByteBuffer buffer;
    private final String defaultLabel;
    private String label;
    private boolean building;
    private VertexFormat format;
    private VertexFormat.Mode mode;
    private int elementIndex;
    private int vertexStart;
    private int vertices;

    public BufferBuilder(int capacity) { this(capacity, "buffer_builder"); }

    public BufferBuilder(int capacity, String defaultLabel) {
        this.buffer = ByteBuffer.allocate(Math.max(capacity, 256)).order(ByteOrder.nativeOrder());
        this.defaultLabel = defaultLabel;
    }

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) { begin(mode, format, defaultLabel); }

    /** Host: begin with the name the vertices are counted under. */
    public void begin(VertexFormat.Mode mode, VertexFormat format, String label) {
        if (building) throw new IllegalStateException("Already building!");
        building = true; this.mode = mode; this.format = format; this.label = label;
        elementIndex = 0; vertexStart = 0; vertices = 0; buffer.clear();
        ensureCapacity(format.m_86020_());
    }

    public boolean m_85732_() { return building; }
    public String label() { return label; }

    /** end(): finishes the buffer; the returned data is what would be uploaded. */
    public RenderedBuffer m_231175_() {
        if (!building) throw new IllegalStateException("Not building!");
        building = false;
        ByteBuffer data = ByteBuffer.allocate(vertexStart).order(ByteOrder.nativeOrder());
        data.put(buffer.duplicate().position(0).limit(vertexStart)).flip();
        return new RenderedBuffer(label, format, mode, vertices, data);
    }

    /** Host: drops what was built (a discarded batch). */
    public void discard() { building = false; vertices = 0; vertexStart = 0; elementIndex = 0; }

    private void ensureCapacity(int extra) {
        if (buffer.capacity() - vertexStart >= extra + format.m_86020_()) return;
        ByteBuffer bigger = ByteBuffer.allocate(Math.max(buffer.capacity() * 2, vertexStart + extra + format.m_86020_() * 4)).order(ByteOrder.nativeOrder());
        bigger.put(buffer.duplicate().position(0).limit(vertexStart));
        buffer = bigger;
    }

    private VertexFormatElement current() {
        if (!building) throw new IllegalStateException("Not building!");
        return format.m_86023_().get(elementIndex);
    }

    private int offset() { return vertexStart + format.offsetOf(elementIndex); }

    private void nextElement() {
        elementIndex = (elementIndex + 1) % format.m_86023_().size();
        if (current().m_86048_() == VertexFormatElement.Usage.PADDING) nextElement();
    }

    private static boolean is(VertexFormatElement e, VertexFormatElement.Usage usage, int index) { return e.m_86048_() == usage && e.m_86049_() == index; }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        if (!is(current(), VertexFormatElement.Usage.POSITION, 0)) return this;
        int o = offset();
        buffer.putFloat(o, (float) x).putFloat(o + 4, (float) y).putFloat(o + 8, (float) z);
        nextElement();
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int r, int g, int b, int a) {
        if (current().m_86048_() != VertexFormatElement.Usage.COLOR) return this;
        int o = offset();
        buffer.put(o, (byte) r).put(o + 1, (byte) g).put(o + 2, (byte) b).put(o + 3, (byte) a);
        nextElement();
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        if (!is(current(), VertexFormatElement.Usage.UV, 0)) return this;
        int o = offset();
        buffer.putFloat(o, u).putFloat(o + 4, v);
        nextElement();
        return this;
    }

    private VertexConsumer uvShort(int u, int v, int index) {
        if (!is(current(), VertexFormatElement.Usage.UV, index)) return this;
        int o = offset();
        buffer.putShort(o, (short) u).putShort(o + 2, (short) v);
        nextElement();
        return this;
    }

    @Override public VertexConsumer m_7122_(int u, int v) { return uvShort(u, v, 1); }
    @Override public VertexConsumer m_7120_(int u, int v) { return uvShort(u, v, 2); }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) {
        if (current().m_86048_() != VertexFormatElement.Usage.NORMAL) return this;
        int o = offset();
        buffer.put(o, normal(x)).put(o + 1, normal(y)).put(o + 2, normal(z));
        nextElement();
        return this;
    }

    private static byte normal(float v) { return (byte) ((int) (Math.min(Math.max(v, -1.0F), 1.0F) * 127.0F) & 255); }

    @Override
    public void m_5752_() {
        if (elementIndex != 0) throw new IllegalStateException("Not filled all elements of the vertex");
        if (!building) throw new IllegalStateException("Not building!");
        vertexStart += format.m_86020_();
        vertices++;
        ensureCapacity(format.m_86020_());
        DrawStats.submitted(label, 1);
    }

    /** The finished data of one batch. */
    public record RenderedBuffer(String label, VertexFormat format, VertexFormat.Mode mode, int vertexCount, ByteBuffer data) {}
}
