// Stand-in for Minecraft 1.20.1's net.minecraft.server.players.PlayerList (dream_sakura host): the joined players,
// operators, login/logout with Forge's events, respawn with Forge's Clone event.
package net.minecraft.server.players;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import javax.annotation.Nullable;
import com.mojang.authlib.GameProfile;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public List<ServerPlayer> m_11314_() { return List.copyOf(players); } // getPlayers
    @Nullable public ServerPlayer m_11255_(String name) { // getPlayerByName
        for (ServerPlayer p : players) if (p.m_36316_().getName().equalsIgnoreCase(name)) return p;
        return null;
    }
    @Nullable public ServerPlayer m_11259_(UUID id) { // getPlayer
        for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
        return null;
    }
    /**
     * Only the in-memory set counts; Minecraft also counts a singleplayer owner with commands
     * allowed and the allow-cheats flag, and its op keeps operators in ops.json.
     */
    public boolean m_11303_(GameProfile profile) { return ops.contains(profile.getId()); } // isOp
    public void m_5749_(GameProfile profile) { ops.add(profile.getId()); } // op

    public void m_11268_(Packet<?> packet) { for (ServerPlayer p : players) p.f_8906_.m_9829_(packet); } // broadcastAll
    public void host$broadcastSystemMessage(Component message) { m_11268_(new ClientboundSystemChatPacket(message, false)); }

    /** placeNewPlayer: its saved data is loaded, the player enters the level, then Forge's PlayerLoggedInEvent. */
    public void m_11261_(ServerPlayer player) {
        File saved = host$dataFile(player);
        if (saved.exists()) try { player.m_20258_(NbtIo.m_128937_(saved)); } catch (IOException e) { throw new UncheckedIOException(e); }
        server.m_129927_().m_10991_(player.m_36316_());
        players.add(player);
        player.m_284548_().m_7967_(player);
        player.f_8941_.m_9290_().m_46398_(player.m_150110_());
        player.m_6885_();
        m_11268_(new ClientboundPlayerInfoUpdatePacket(EnumSet.allOf(ClientboundPlayerInfoUpdatePacket.Action.class), List.of(player)));
        player.f_8906_.m_9829_(new ClientboundPlayerInfoUpdatePacket(EnumSet.allOf(ClientboundPlayerInfoUpdatePacket.Action.class), m_11314_()));
        // Literal and unstyled here, where Minecraft broadcasts the yellow translated
        // multiplayer.player.joined message.
        host$broadcastSystemMessage(Component.m_237113_(player.m_36316_().getName() + " joined the game"));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** remove: Forge's PlayerLoggedOutEvent, its data is saved, then the player leaves the level. */
    public void m_11286_(ServerPlayer player) {
        if (!players.contains(player)) return;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        try { host$dataFile(player).getParentFile().mkdirs(); NbtIo.m_128944_(player.m_20240_(new CompoundTag()), host$dataFile(player)); }
        catch (IOException e) { throw new UncheckedIOException(e); }
        player.m_146870_();
        // Unlike Minecraft, no player-info remove packet is broadcast. The left-game message,
        // which Minecraft sends on disconnect, is sent here instead.
        players.remove(player);
        host$broadcastSystemMessage(Component.m_237113_(player.m_36316_().getName() + " left the game"));
    }

    /** PlayerDataStorage: what a player saved on leaving (<world>/playerdata/<uuid>.dat) is loaded when it joins. */
    private File host$dataFile(ServerPlayer player) {
        return server.m_129843_(LevelResource.f_78182_).resolve("playerdata").resolve(player.m_20148_() + ".dat").toFile();
    }

    /** respawn: a new ServerPlayer takes the old one's place; Forge's Clone event copies what mods keep. */
    public ServerPlayer m_11236_(ServerPlayer old, boolean keepEverything) {
        ServerLevel level = old.m_284548_();
        ServerPlayer fresh = new ServerPlayer(server, level, old.m_36316_());
        fresh.f_8906_ = old.f_8906_;
        fresh.f_8906_.f_9743_ = fresh;
        fresh.f_8941_.host$copy(old.f_8941_);
        // Unlike Minecraft, there is no restoreFrom copy of inventory or experience and no move to
        // a respawn point.
        fresh.m_6034_(old.m_20185_(), old.m_20186_(), old.m_20189_());
        old.m_146870_();
        players.set(players.indexOf(old), fresh);
        fresh.m_20234_(old.m_19879_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, !keepEverything));
        level.m_7967_(fresh);
        fresh.f_8941_.m_9290_().m_46398_(fresh.m_150110_());
        fresh.m_6885_();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, keepEverything));
        return fresh;
    }
}
