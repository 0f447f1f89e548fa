// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket (dream_sakura host).
package net.minecraft.network.protocol.game;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

/** The tab list's entries; the host's clients keep each player's game mode. */
public class ClientboundPlayerInfoUpdatePacket implements Packet<Object> {
    public enum Action { ADD_PLAYER, INITIALIZE_CHAT, UPDATE_GAME_MODE, UPDATE_LISTED, UPDATE_LATENCY, UPDATE_DISPLAY_NAME }

    /**
     * Unlike Minecraft's Entry, holds only id and game mode: no profile, listing, latency, display
     * name or chat session.
     */
    public record Entry(UUID profileId, GameType gameMode) {}

    private final EnumSet<Action> actions;
    private final List<Entry> entries;

    public ClientboundPlayerInfoUpdatePacket(EnumSet<Action> actions, Collection<ServerPlayer> players) {
        this.actions = actions;
        this.entries = players.stream().map(p -> new Entry(p.m_20148_(), p.f_8941_.m_9290_())).toList();
    }

    public EnumSet<Action> m_246330_() { return actions; } // actions
    public List<Entry> m_246481_() { return entries; } // entries
}
