// Stand-in for Minecraft 1.20.1's net.minecraft.Util (dream_sakura host).
package net.minecraft;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class Util {
    private static final AtomicInteger PENDING = new AtomicInteger();
    /** backgroundExecutor's worker; it counts its pending tasks so the host can wait for them (host$awaitBackground). */
    private static final ExecutorService BACKGROUND = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), r -> {
        // One worker runs tasks in order; the game's background pool has several threads.
        Thread t = new Thread(r, "Worker-Main");
        t.setDaemon(true);
        return t;
    }) {
        @Override public void execute(Runnable task) { PENDING.incrementAndGet(); super.execute(task); }
        @Override protected void afterExecute(Runnable task, Throwable t) { PENDING.decrementAndGet(); }
    };

    public static long m_137550_() { return System.nanoTime() / 1_000_000L; }

    public static ExecutorService m_183991_() { return BACKGROUND; } // backgroundExecutor

    /** Host: returns once every task handed to the background executor has run. */
    public static void host$awaitBackground() {
        while (PENDING.get() > 0) Thread.onSpinWait();
    }
}
