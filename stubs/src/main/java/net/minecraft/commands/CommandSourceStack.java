// Stand-in for Minecraft 1.20.1's net.minecraft.commands.CommandSourceStack (dream_sakura host): who runs a command, where, with
// which permission level, and where its feedback goes.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    public static final SimpleCommandExceptionType ERROR_NOT_PLAYER =
            new SimpleCommandExceptionType(tr("permissions.requires.player", "A player is required to run this command here"));

    private final CommandSource source;
    private final Vec3 worldPosition;
    @Nullable private final ServerLevel level;
    private final int permissionLevel;
    private final Component displayName;
    @Nullable private final MinecraftServer server;
    @Nullable private final Entity entity;

    public CommandSourceStack(CommandSource output, Vec3 position, @Nullable ServerLevel level, int permission, Component displayName,
                              @Nullable MinecraftServer server, @Nullable Entity entity) {
        this.source = output;
        this.worldPosition = position;
        this.level = level;
        this.permissionLevel = permission;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
    }

    static MutableComponent tr(String key, String english, Object... args) {
        return MutableComponent.m_237204_(new TranslatableContents(key, english, args));
    }

    public boolean m_6761_(int level) { return permissionLevel >= level; } // hasPermission
    public Vec3 m_81371_() { return worldPosition; } // getPosition
    @Nullable public ServerLevel m_81372_() { return level; } // getLevel
    @Nullable public MinecraftServer m_81377_() { return server; } // getServer
    @Nullable public Entity m_81373_() { return entity; } // getEntity

    @Nullable public ServerPlayer m_230896_() { return entity instanceof ServerPlayer p ? p : null; } // getPlayer

    public ServerPlayer m_81375_() throws CommandSyntaxException { // getPlayerOrException
        if (entity instanceof ServerPlayer p) return p;
        throw ERROR_NOT_PLAYER.create();
    }

    /** sendSuccess: to the output if it accepts success; with allowLogging also "[Name: message]" (gray, italic) to the other operators. */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        // Minecraft also drops this feedback when the source is silent; this stub has no silent
        // flag.
        boolean toSource = source.m_6999_();
        boolean toAdmins = allowLogging && source.m_6102_();
        if (!toSource && !toAdmins) return;
        Component component = message.get();
        if (toSource) source.m_213846_(component);
        if (toAdmins) broadcastToAdmins(component);
    }

    private void broadcastToAdmins(Component message) {
        // Minecraft sends these lines to operators only while the sendCommandFeedback game rule is
        // on, and also logs them to the server under logAdminCommands; this stub checks no game
        // rule and logs nothing.
        if (server == null) return;
        Component admin = tr("chat.type.admin", "[%s: %s]", displayName, message).m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC);
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (player != source && server.m_6846_().m_11303_(player.m_36316_())) player.m_213846_(admin);
        }
    }

    /** sendFailure: the message in red, if the output accepts failures. */
    public void m_81352_(Component message) {
        if (source.m_7028_()) source.m_213846_(Component.m_237119_().m_7220_(message).m_130940_(ChatFormatting.RED));
    }
}
