// Stand-in for Minecraft 1.20.1's net.minecraft.commands.arguments.EntityArgument (dream_sakura host): a player name, a UUID or
// a selector (@p @a @r @s @e, options type/limit/sort), resolved against the source when the command runs.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.Collection;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * No listSuggestions or getExamples override, so Brigadier's defaults apply (no suggestions, no
 * examples), where Minecraft's EntityArgument suggests player names and selectors.
 */
public class EntityArgument implements ArgumentType<EntitySelector> {
    public static final SimpleCommandExceptionType ERROR_NOT_SINGLE_ENTITY = simple("argument.entity.toomany", "Only one entity is allowed, but the provided selector allows more than one");
    public static final SimpleCommandExceptionType ERROR_ONLY_PLAYERS_ALLOWED = simple("argument.player.entities", "Only players may be affected by this command, but the provided selector includes entities");
    public static final SimpleCommandExceptionType NO_ENTITIES_FOUND = simple("argument.entity.notfound.entity", "No entity was found");
    public static final SimpleCommandExceptionType NO_PLAYERS_FOUND = simple("argument.entity.notfound.player", "No player was found");
    public static final SimpleCommandExceptionType ERROR_SELECTORS_NOT_ALLOWED = simple("argument.entity.selector.not_allowed", "Selector not allowed");

    final boolean single;
    final boolean playersOnly;

    protected EntityArgument(boolean single, boolean playersOnly) {
        this.single = single;
        this.playersOnly = playersOnly;
    }

    private static SimpleCommandExceptionType simple(String key, String english) {
        return new SimpleCommandExceptionType(MutableComponent.m_237204_(new TranslatableContents(key, english, null)));
    }

    public static EntityArgument m_91449_() { return new EntityArgument(true, false); } // entity
    public static EntityArgument m_91460_() { return new EntityArgument(false, false); } // entities
    public static EntityArgument m_91470_() { return new EntityArgument(false, true); } // players

    public static Entity m_91452_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException { // getEntity
        return ctx.getArgument(name, EntitySelector.class).findSingleEntity(ctx.getSource());
    }

    public static Collection<? extends Entity> m_91461_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException { // getEntities
        List<? extends Entity> list = ctx.getArgument(name, EntitySelector.class).findEntities(ctx.getSource());
        if (list.isEmpty()) throw NO_ENTITIES_FOUND.create();
        return list;
    }

    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException { // getPlayers
        List<ServerPlayer> list = ctx.getArgument(name, EntitySelector.class).findPlayers(ctx.getSource());
        if (list.isEmpty()) throw NO_PLAYERS_FOUND.create();
        return list;
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        EntitySelector selector = EntitySelector.parse(reader);
        if (selector.getMaxResults() > 1 && single) {
            reader.setCursor(0);
            throw ERROR_NOT_SINGLE_ENTITY.createWithContext(reader);
        }
        if (selector.includesEntities() && playersOnly && !selector.isSelfSelector()) {
            reader.setCursor(0);
            throw ERROR_ONLY_PLAYERS_ALLOWED.createWithContext(reader);
        }
        return selector;
    }
}
