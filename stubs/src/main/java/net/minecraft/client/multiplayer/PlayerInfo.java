// Stand-in for Minecraft 1.20.1's net.minecraft.client.multiplayer.PlayerInfo (dream_sakura host): a tab-list entry.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.GameType;

public class PlayerInfo {
    private final GameProfile profile;
    GameType gameMode = GameType.SURVIVAL;
    boolean listed;
    @Nullable Component tabListDisplayName;

    public PlayerInfo(GameProfile profile) { this.profile = profile; }
    public GameType m_105325_() { return gameMode; } // getGameMode
}
