// Stand-in for Minecraft 1.20.1's net.minecraft.util.profiling.ProfilerFiller (dream_sakura host).
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    void m_6180_(String name);
    void m_7238_();
}
