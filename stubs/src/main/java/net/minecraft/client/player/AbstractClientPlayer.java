// Stand-in for Minecraft 1.20.1's net.minecraft.client.player.AbstractClientPlayer (dream_sakura host): a player as a
// client sees it; its game mode comes from the client's tab list.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public abstract class AbstractClientPlayer extends Player {
    public final ClientLevel f_108545_; // clientLevel

    protected AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
        this.f_108545_ = level;
    }

    public PlayerInfo m_108558_() { return f_108545_.host$minecraft().m_91403_().m_104949_(m_20148_()); } // getPlayerInfo
    private GameType gameMode() { PlayerInfo info = m_108558_(); return info == null ? GameType.SURVIVAL : info.m_105325_(); }
    @Override public boolean m_7500_() { return gameMode() == GameType.CREATIVE; }
    @Override public boolean m_5833_() { return gameMode() == GameType.SPECTATOR; }
}
