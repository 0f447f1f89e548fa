// Stand-in for Minecraft 1.20.1's net.minecraft.server.MinecraftServer (dream_sakura host): the integrated server of
// the host; its world folder, levels, player list, profile cache, session service, commands and queued tasks.
package net.minecraft.server;

import com.mojang.authlib.minecraft.MinecraftSessionService;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.Util;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final Path worldDir;
    private final PlayerList playerList = new PlayerList(this);
    private final GameProfileCache profileCache = new GameProfileCache();
    private final MinecraftSessionService sessionService = new MinecraftSessionService();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Commands commands;

    public MinecraftServer(Path worldDir, RegistryAccess registryAccess, Commands commands) {
        this.worldDir = worldDir;
        this.commands = commands;
        // Only the overworld is made here, so getLevel gives null for the nether and the end,
        // which vanilla creates.
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_, registryAccess));
    }

    public Path m_129843_(LevelResource resource) { return worldDir.resolve(resource.m_78187_()).normalize(); } // getWorldPath
    public PlayerList m_6846_() { return playerList; }
    public GameProfileCache m_129927_() { return profileCache; }
    public MinecraftSessionService m_129925_() { return sessionService; }
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); } // getLevel
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); } // overworld
    public Commands m_129892_() { return commands; } // getCommands

    /** execute: queued, run with the next batch of tasks (as the server thread does between ticks); any thread may queue. */
    public void execute(Runnable task) { tasks.add(task); }
    /** Host: first waits for the background executor, so what it hands back runs in this batch. */
    public void host$runTasks() {
        Util.host$awaitBackground();
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }

    /** tickServer: Forge's ServerTickEvent around the levels' ticks. */
    public void m_5705_() {
        host$runTasks();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : levels.values()) level.m_8793_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
        host$runTasks();
    }
}
