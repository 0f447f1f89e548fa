// Stand-in for Minecraft 1.20.1's net.minecraft.commands.Commands (dream_sakura host): the server's command dispatcher, and
// running a typed command with the game's error feedback.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Commands {
    private static final Logger LOGGER = LogManager.getLogger();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public CommandDispatcher<CommandSourceStack> m_82094_() { return dispatcher; } // getDispatcher

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return LiteralArgumentBuilder.literal(name); } // literal

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) { // argument
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** performPrefixedCommand: strips a leading '/', parses and runs the command as the source. */
    public int m_230957_(CommandSourceStack source, String command) {
        command = command.startsWith("/") ? command.substring(1) : command;
        return m_242674_(dispatcher.parse(command, source), command);
    }

    /** performCommand: runs the parse; syntax errors go to the source in red with the "...<--[HERE]" context line. */
    public int m_242674_(ParseResults<CommandSourceStack> parse, String command) {
        CommandSourceStack source = parse.getContext().getSource();
        try {
            return dispatcher.execute(parse);
        } catch (CommandSyntaxException e) {
            source.m_81352_(e.getRawMessage() instanceof Component c ? c : Component.m_237113_(e.getRawMessage().getString()));
            if (e.getInput() != null && e.getCursor() >= 0) {
                int cursor = Math.min(e.getInput().length(), e.getCursor());
                // No click event suggesting the command, unlike the game's context line.
                MutableComponent line = Component.m_237119_().m_130940_(ChatFormatting.GRAY);
                if (cursor > 10) line.m_130946_("...");
                line.m_130946_(e.getInput().substring(Math.max(0, cursor - 10), cursor));
                if (cursor < e.getInput().length()) {
                    line.m_7220_(Component.m_237113_(e.getInput().substring(cursor)).m_130944_(ChatFormatting.RED, ChatFormatting.UNDERLINE));
                }
                line.m_7220_(CommandSourceStack.tr("command.context.here", "<--[HERE]").m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
                source.m_81352_(line);
            }
            return 0;
        } catch (Exception e) {
            // Always logged, unlike the game, which logs only at debug level and adds a hover with
            // the exception's message.
            LOGGER.error("Command exception: /{}", command, e);
            source.m_81352_(CommandSourceStack.tr("command.failed", "An unexpected error occurred trying to execute that command"));
            return 0;
        }
    }
}
