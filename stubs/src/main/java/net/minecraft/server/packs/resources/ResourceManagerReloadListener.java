// Stand-in for Minecraft 1.20.1's net.minecraft.server.packs.resources.ResourceManagerReloadListener (dream_sakura host).
package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import net.minecraft.util.Unit;
import net.minecraft.util.profiling.ProfilerFiller;

public interface ResourceManagerReloadListener extends PreparableReloadListener {
    @Override
    default CompletableFuture<Void> m_5540_(PreparationBarrier barrier, ResourceManager manager, ProfilerFiller prepareProfiler,
                                            ProfilerFiller applyProfiler, Executor backgroundExecutor, Executor gameExecutor) {
        return barrier.m_6769_(Unit.INSTANCE).thenRunAsync(() -> {
            // Unlike Minecraft, no startTick or endTick surrounds the profiler push and pop.
            applyProfiler.m_6180_("listener");
            m_6213_(manager);
            applyProfiler.m_7238_();
        }, gameExecutor);
    }

    void m_6213_(ResourceManager manager);
}
