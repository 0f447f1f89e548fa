// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.DefaultVertexFormat (dream_sakura host).
package com.mojang.blaze3d.vertex;

/**
 * Formats here carry only a name; Minecraft's also list their vertex elements.
 */
public class DefaultVertexFormat {
    public static final VertexFormat f_85812_ = new VertexFormat("NEW_ENTITY");
    public static final VertexFormat f_85815_ = new VertexFormat("POSITION_COLOR");
    public static final VertexFormat f_166851_ = new VertexFormat("POSITION_COLOR_NORMAL");
    public static final VertexFormat f_85816_ = new VertexFormat("POSITION_COLOR_LIGHTMAP");
    public static final VertexFormat f_85817_ = new VertexFormat("POSITION_TEX");
    public static final VertexFormat f_85818_ = new VertexFormat("POSITION_COLOR_TEX");
    public static final VertexFormat f_85820_ = new VertexFormat("POSITION_COLOR_TEX_LIGHTMAP");
}
