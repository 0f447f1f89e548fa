// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerPlayer (dream_sakura host): the server's player,
// with its connection, game mode, chat and Forge's display-name refreshes.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.EnumSet;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerAbilitiesPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public ServerGamePacketListenerImpl f_8906_; // connection
    public final ServerPlayerGameMode f_8941_; // gameMode
    private Component tabListDisplayName;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
        this.f_8941_ = new ServerPlayerGameMode();
        this.f_36095_.m_150416_(menu -> {
            for (int i = 0; i < menu.f_38839_.size(); i++)
                f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(menu.f_38840_, menu.m_182424_(), i, menu.m_38853_(i).m_7993_()));
        });
    }

    @Override public MinecraftServer m_20194_() { return server; }
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); } // serverLevel
    @Override public boolean m_7500_() { return f_8941_.m_9290_() == GameType.CREATIVE; }
    @Override public boolean m_5833_() { return f_8941_.m_9290_() == GameType.SPECTATOR; }
    @Override protected int m_8088_() { return server.m_6846_().m_11303_(m_36316_()) ? 4 : 0; }

    /** setGameMode: Forge's PlayerChangeGameModeEvent first; abilities and the tab list follow. */
    public boolean m_143403_(GameType type) {
        GameType current = f_8941_.m_9290_();
        if (current == type) return false;
        PlayerEvent.PlayerChangeGameModeEvent event = new PlayerEvent.PlayerChangeGameModeEvent(this, current, type);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        // Unlike Minecraft, sends no game-event packet for the new mode and skips the spectator
        // handling of shoulder entities, riding and camera.
        f_8941_.host$set(event.getNewGameMode());
        f_8941_.m_9290_().m_46398_(m_150110_());
        m_6885_();
        server.m_6846_().m_11268_(new ClientboundPlayerInfoUpdatePacket(EnumSet.of(ClientboundPlayerInfoUpdatePacket.Action.UPDATE_GAME_MODE), List.of(this)));
        return true;
    }

    /**
     * Writes and reads only the game mode, without the superclass's data; Minecraft also saves
     * inventory, health and position here.
     */
    @Override protected void m_7380_(CompoundTag tag) { tag.m_128405_("playerGameType", f_8941_.m_9290_().ordinal()); }
    @Override protected void m_7378_(CompoundTag tag) { f_8941_.host$set(GameType.values()[tag.m_128451_("playerGameType")]); }

    @Override public void m_6885_() { if (f_8906_ != null) f_8906_.m_9829_(new ClientboundPlayerAbilitiesPacket(m_150110_())); }

    @Override public void m_213846_(Component message) { f_8906_.m_9829_(new ClientboundSystemChatPacket(message, false)); }
    @Override public boolean m_6999_() { return true; }
    @Override public boolean m_7028_() { return true; }
    @Override public boolean m_6102_() { return true; }
    @Override public void m_5661_(Component message, boolean actionBar) { f_8906_.m_9829_(new ClientboundSystemChatPacket(message, actionBar)); }

    @Override public void m_6667_(DamageSource source) {
        boolean wasDead = f_20890_;
        super.m_6667_(source);
        // Always "<name> died"; Minecraft broadcasts the combat tracker's message for the damage
        // source, subject to the showDeathMessages game rule.
        if (!wasDead && f_20890_) server.m_6846_().host$broadcastSystemMessage(m_5446_().m_6881_().m_130946_(" died"));
    }

    public void refreshTabListName() {
        this.tabListDisplayName = m_5446_();
        server.m_6846_().m_11268_(new ClientboundPlayerInfoUpdatePacket(EnumSet.of(ClientboundPlayerInfoUpdatePacket.Action.UPDATE_DISPLAY_NAME), List.of(this)));
    }
    public Component m_8957_() { return tabListDisplayName; } // getTabListDisplayName
}
