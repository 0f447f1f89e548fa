// Stand-in for Minecraft 1.20.1's net.minecraft.util.profiling.InactiveProfiler (dream_sakura host).
package net.minecraft.util.profiling;

public class InactiveProfiler implements ProfilerFiller {
    public static final InactiveProfiler f_18554_ = new InactiveProfiler();
    private InactiveProfiler() {}
    @Override public void m_6180_(String name) {}
    @Override public void m_7238_() {}
}
