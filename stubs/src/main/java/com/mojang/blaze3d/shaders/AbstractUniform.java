// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.shaders.AbstractUniform (dream_sakura host): the dummy uniform ignores values.
package com.mojang.blaze3d.shaders;

public class AbstractUniform {
    public void m_5985_(float x) {}
    public void m_7971_(float x, float y) {}
    public void m_5889_(float x, float y, float z) {}
    public void m_5941_(float[] values) {}
    public void m_142617_(int x) {}
}
