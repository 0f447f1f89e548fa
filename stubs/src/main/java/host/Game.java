// Host part of the stand-in game (dream_sakura host): an integrated server and its clients in one JVM, as single
// player runs them. It loads the mod, fires the setup events in the game's order, joins players, ticks and renders.
package host;

import com.mojang.authlib.GameProfile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;

public final class Game {
    private static MinecraftServer server;
    private static RegistryAccess registryAccess;
    private static Minecraft mainClient;
    private static Connection mainConnection;
    private static final Map<UUID, Connection> CONNECTIONS = new LinkedHashMap<>();
    private static Path gameDir;

    private Game() {}

    public static MinecraftServer server() { return server; }
    public static Minecraft mainClient() { return mainClient; }

    /** Boots the mixins, loads the mod and starts the integrated server on the world folder. */
    public static void start(Path worldDir) throws Exception {
        host.mixin.MixinHost.boot();
        Files.createDirectories(worldDir);
        gameDir = worldDir.toAbsolutePath().getParent();
        Bootstrap.start();
        registryAccess = RegistryAccess.createHostAccess();
        mainConnection = new Connection();
        mainClient = new Minecraft(gameDir.toFile(), mainConnection);
        Bootstrap.loadMod(gameDir);
        Commands commands = new Commands();
        server = new MinecraftServer(worldDir, registryAccess, commands);
        Bootstrap.serverStarting(commands);
    }

    /** A player joins with its own client; the first one is the local player (an operator) of the main client. */
    public static ServerPlayer join(String name, UUID id) {
        ServerLevel level = server.m_129783_();
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(id, name));
        // the first player, or the local player coming back, plays on the main client
        boolean local = mainConnection.player == null || !mainConnection.open && mainConnection.player.m_20148_().equals(id);
        Connection conn = local ? mainConnection : new Connection();
        conn.open = true;
        conn.player = player;
        conn.client = local ? mainClient : new Minecraft(gameDir.toFile(), conn);
        ClientLevel clientLevel = new ClientLevel(conn.client, level.m_46472_(), registryAccess);
        conn.client.f_91073_ = clientLevel;
        conn.client.f_91074_ = new LocalPlayer(clientLevel, clientProfile(player.m_36316_()));
        conn.client.f_91074_.m_20234_(player.m_19879_());
        conn.client.f_91074_.host$gatherCapabilities();
        clientLevel.host$addEntity(conn.client.f_91074_);
        new ServerGamePacketListenerImpl(player, conn);
        CONNECTIONS.put(id, conn);
        if (local) server.m_6846_().m_5749_(player.m_36316_());
        server.m_6846_().m_11261_(player);
        syncClients();
        server.host$runTasks();
        syncClients();
        return player;
    }

    /** The player leaves (logs out, or its connection was closed). */
    public static void leave(ServerPlayer player, Component reason) {
        Connection conn = CONNECTIONS.remove(player.m_20148_());
        if (conn != null) conn.open = false;
        server.m_6846_().m_11286_(player);
        if (conn != null && conn.client != null) {
            Minecraft previous = Minecraft.host$makeCurrent(conn.client);
            try {
                MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(conn.client.f_91074_));
            } finally {
                Minecraft.host$makeCurrent(previous);
            }
            conn.client.f_91074_ = null;
            conn.client.f_91073_ = null;
        }
        syncClients();
    }

    public static ServerPlayer respawn(ServerPlayer player) {
        ServerPlayer fresh = server.m_6846_().m_11236_(player, false);
        Connection conn = CONNECTIONS.get(player.m_20148_());
        if (conn != null) {
            conn.player = fresh;
            Minecraft previous = Minecraft.host$makeCurrent(conn.client);
            try {
                LocalPlayer old = conn.client.f_91074_;
                ClientLevel level = conn.client.f_91073_;
                level.host$removeEntity(old);
                LocalPlayer renewed = new LocalPlayer(level, old.m_36316_());
                renewed.m_20234_(fresh.m_19879_());
                renewed.host$gatherCapabilities();
                level.host$addEntity(renewed);
                conn.client.f_91074_ = renewed;
                Bootstrap.clientRespawned(old, renewed);
                fresh.m_6885_();
            } finally {
                Minecraft.host$makeCurrent(previous);
            }
        }
        server.host$runTasks();
        syncClients();
        return fresh;
    }

    public static Connection connection(UUID id) { return CONNECTIONS.get(id); }
    public static List<Connection> connections() { return new ArrayList<>(CONNECTIONS.values()); }

    /** N ticks: the server, the clients' copies, the main client's tick and one rendered frame each. */
    public static void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.m_5705_();
            syncClients();
            for (Connection c : connections()) clientTick(c.client, c.client == mainClient);
            Render.frame(mainClient);
        }
    }

    private static void clientTick(Minecraft mc, boolean events) {
        if (mc.f_91073_ == null) return;
        Minecraft previous = Minecraft.host$makeCurrent(mc);
        try {
            if (events) Bootstrap.clientTick(true);
            mc.f_91073_.m_104804_();
            if (events) Bootstrap.clientTick(false);
        } finally {
            Minecraft.host$makeCurrent(previous);
        }
    }

    /** Brings each client's copies of the entities in line with the server: what vanilla's entity packets carry. */
    public static void syncClients() {
        for (Connection c : connections()) {
            ClientLevel cl = c.client.f_91073_;
            if (cl == null) continue;
            ServerLevel sl = (ServerLevel) c.player.m_9236_();
            Minecraft previous = Minecraft.host$makeCurrent(c.client);
            try {
                for (Entity e : cl.entitiesAll()) if (sl.m_6815_(e.m_19879_()) == null) cl.host$removeEntity(e);
                for (Entity e : sl.entitiesAll()) {
                    Entity copy = cl.m_6815_(e.m_19879_());
                    if (copy == null) {
                        copy = e instanceof Player p ? new RemotePlayer(cl, clientProfile(p.m_36316_())) : e.m_6095_().m_20615_(cl);
                        if (copy == null) continue;
                        copy.m_20234_(e.m_19879_());
                        copy.m_20084_(e.m_20148_());
                        copy.host$gatherCapabilities();
                        cl.host$addEntity(copy);
                    }
                    EntitySync.copy(e, copy, cl);
                }
            } finally {
                Minecraft.host$makeCurrent(previous);
            }
        }
    }

    /** The client's own copy of a profile, as the login and player-info packets carry it. */
    private static GameProfile clientProfile(GameProfile profile) {
        GameProfile copy = new GameProfile(profile.getId(), profile.getName());
        profile.getProperties().forEach(copy.getProperties()::put);
        return copy;
    }

    /** Saves and stops: every player logs out. */
    public static void stop() {
        for (Connection c : connections()) leave(c.player, Component.m_237113_("Server closed"));
        server.host$runTasks();
    }

}
