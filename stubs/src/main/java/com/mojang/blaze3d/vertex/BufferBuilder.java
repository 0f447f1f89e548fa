// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.BufferBuilder (dream_sakura host): keeps no bytes; each
// finished vertex is counted in DrawStats under the builder's label (the RenderType name, or "tesselator" for the
// Tesselator's own begin). Element order is not checked.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.DrawStats;

public class BufferBuilder implements VertexConsumer {
    private final String defaultLabel;
    private String label;
    private boolean building;

    public BufferBuilder(int capacity) { this(capacity, "buffer_builder"); }

    public BufferBuilder(int capacity, String defaultLabel) { this.defaultLabel = defaultLabel; }

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) { begin(defaultLabel); } // begin

    /** Host: begin with the name the vertices are counted under. */
    public void begin(String label) {
        if (building) throw new IllegalStateException("Already building!");
        building = true;
        this.label = label;
    }

    public boolean m_85732_() { return building; } // building

    public void m_231175_() { // end
        if (!building) throw new IllegalStateException("Not building!");
        building = false;
    }

    @Override public VertexConsumer m_5483_(double x, double y, double z) { return this; }
    @Override public VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }
    @Override public VertexConsumer m_7421_(float u, float v) { return this; }
    @Override public VertexConsumer m_7122_(int u, int v) { return this; }
    @Override public VertexConsumer m_7120_(int u, int v) { return this; }
    @Override public VertexConsumer m_5601_(float x, float y, float z) { return this; }

    @Override
    public void m_5752_() { // endVertex
        if (!building) throw new IllegalStateException("Not building!");
        DrawStats.submitted(label);
    }
}
