// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.VertexFormat (dream_sakura host): only a name (no bytes
// are encoded, see BufferBuilder) and the modes the mod names.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    private final String name;

    public VertexFormat(String name) { this.name = name; }

    @Override public String toString() { return name; }

    public enum Mode { TRIANGLES, QUADS }
}
