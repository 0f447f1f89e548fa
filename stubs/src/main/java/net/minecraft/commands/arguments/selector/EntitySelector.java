// Stand-in for Minecraft 1.20.1's net.minecraft.commands.arguments.selector.EntitySelector and its EntitySelectorParser
// (dream_sakura host): a parsed player name, UUID or @-selector, resolved against a CommandSourceStack.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

public class EntitySelector {
    public static final SimpleCommandExceptionType ERROR_INVALID_NAME_OR_UUID = simple("argument.entity.invalid", "Invalid name or UUID");
    public static final SimpleCommandExceptionType ERROR_MISSING_SELECTOR_TYPE = simple("argument.entity.selector.missing", "Missing selector type");
    public static final DynamicCommandExceptionType ERROR_UNKNOWN_SELECTOR_TYPE = dynamic("argument.entity.selector.unknown", "Unknown selector type '%s'");
    public static final DynamicCommandExceptionType ERROR_UNKNOWN_OPTION = dynamic("argument.entity.options.unknown", "Unknown option '%s'");
    public static final DynamicCommandExceptionType ERROR_INAPPLICABLE_OPTION = dynamic("argument.entity.options.inapplicable", "Option '%s' isn't applicable here");
    public static final DynamicCommandExceptionType ERROR_EXPECTED_OPTION_VALUE = dynamic("argument.entity.options.valueless", "Expected value for option '%s'");
    public static final SimpleCommandExceptionType ERROR_EXPECTED_END_OF_OPTIONS = simple("argument.entity.options.unterminated", "Expected end of options");
    public static final SimpleCommandExceptionType ERROR_LIMIT_TOO_SMALL = simple("argument.entity.options.limit.toosmall", "Limit must be at least 1");
    public static final DynamicCommandExceptionType ERROR_SORT_UNKNOWN = dynamic("argument.entity.options.sort.irreversible", "Invalid or unknown sort type '%s'");
    public static final DynamicCommandExceptionType ERROR_ENTITY_TYPE_INVALID = dynamic("argument.entity.options.type.invalid", "Invalid or unknown entity type '%s'");

    private enum Order { ARBITRARY, NEAREST, FURTHEST, RANDOM }

    private int maxResults = 1;
    private boolean includesEntities;
    private boolean usesSelector;
    private boolean currentEntity;
    @Nullable private String playerName;
    @Nullable private UUID entityUUID;
    private Predicate<Entity> predicate = e -> true;
    private Order order = Order.ARBITRARY;
    private boolean limited, sorted, typeLimited, typeLimitedInversely;

    private EntitySelector() { }

    private static SimpleCommandExceptionType simple(String key, String english) {
        return new SimpleCommandExceptionType(MutableComponent.m_237204_(new TranslatableContents(key, english, null)));
    }

    private static DynamicCommandExceptionType dynamic(String key, String english) {
        return new DynamicCommandExceptionType(a -> MutableComponent.m_237204_(new TranslatableContents(key, english, new Object[]{a})));
    }

    public int getMaxResults() { return maxResults; }
    public boolean includesEntities() { return includesEntities; }
    public boolean isSelfSelector() { return currentEntity; }

    // ---- parsing (EntitySelectorParser) ----

    public static EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        EntitySelector s = new EntitySelector();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            s.usesSelector = true;
            s.parseSelector(reader);
        } else {
            s.parseNameOrUUID(reader);
        }
        return s;
    }

    private void parseNameOrUUID(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String text = reader.readString();
        try {
            entityUUID = UUID.fromString(text);
            includesEntities = true;
        } catch (IllegalArgumentException e) {
            if (text.isEmpty() || text.length() > 16) {
                reader.setCursor(start);
                throw ERROR_INVALID_NAME_OR_UUID.createWithContext(reader);
            }
            includesEntities = false;
            playerName = text;
        }
        maxResults = 1;
    }

    private void parseSelector(StringReader reader) throws CommandSyntaxException {
        if (!reader.canRead()) throw ERROR_MISSING_SELECTOR_TYPE.createWithContext(reader);
        int start = reader.getCursor();
        char c = reader.read();
        switch (c) {
            case 'p' -> { maxResults = 1; order = Order.NEAREST; typeLimited = true; }
            case 'a' -> { maxResults = Integer.MAX_VALUE; typeLimited = true; }
            case 'r' -> { maxResults = 1; order = Order.RANDOM; typeLimited = true; }
            case 's' -> { maxResults = 1; includesEntities = true; currentEntity = true; }
            case 'e' -> { maxResults = Integer.MAX_VALUE; includesEntities = true; predicate = Entity::m_6084_; }
            default -> {
                reader.setCursor(start);
                throw ERROR_UNKNOWN_SELECTOR_TYPE.createWithContext(reader, "@" + c);
            }
        }
        if (reader.canRead() && reader.peek() == '[') {
            reader.skip();
            parseOptions(reader);
        }
    }

    private void parseOptions(StringReader reader) throws CommandSyntaxException {
        reader.skipWhitespace();
        while (reader.canRead() && reader.peek() != ']') {
            reader.skipWhitespace();
            int start = reader.getCursor();
            String name = reader.readString();
            boolean applicable = switch (name) {
                case "limit" -> !currentEntity && !limited;
                case "sort" -> !currentEntity && !sorted;
                case "type" -> !typeLimited;
                // Every option other than limit, sort and type is rejected as unknown, including
                // ones Minecraft accepts such as name, distance, tag or gamemode.
                default -> {
                    reader.setCursor(start);
                    throw ERROR_UNKNOWN_OPTION.createWithContext(reader, name);
                }
            };
            if (!applicable) {
                reader.setCursor(start);
                throw ERROR_INAPPLICABLE_OPTION.createWithContext(reader, name);
            }
            reader.skipWhitespace();
            if (!reader.canRead() || reader.peek() != '=') {
                reader.setCursor(start);
                throw ERROR_EXPECTED_OPTION_VALUE.createWithContext(reader, name);
            }
            reader.skip();
            reader.skipWhitespace();
            switch (name) {
                case "limit" -> parseLimit(reader);
                case "sort" -> parseSort(reader);
                default -> parseType(reader);
            }
            reader.skipWhitespace();
            if (reader.canRead()) {
                if (reader.peek() == ',') {
                    reader.skip();
                } else if (reader.peek() != ']') {
                    throw ERROR_EXPECTED_END_OF_OPTIONS.createWithContext(reader);
                }
            }
        }
        if (!reader.canRead()) throw ERROR_EXPECTED_END_OF_OPTIONS.createWithContext(reader);
        reader.skip();
    }

    private void parseLimit(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        int limit = reader.readInt();
        if (limit < 1) {
            reader.setCursor(start);
            throw ERROR_LIMIT_TOO_SMALL.createWithContext(reader);
        }
        maxResults = limit;
        limited = true;
    }

    private void parseSort(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String sort = reader.readUnquotedString();
        order = switch (sort) {
            case "nearest" -> Order.NEAREST;
            case "furthest" -> Order.FURTHEST;
            case "random" -> Order.RANDOM;
            case "arbitrary" -> Order.ARBITRARY;
            default -> {
                reader.setCursor(start);
                throw ERROR_SORT_UNKNOWN.createWithContext(reader, sort);
            }
        };
        sorted = true;
    }

    private void parseType(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        boolean inverted = false;
        if (reader.canRead() && reader.peek() == '!') {
            reader.skip();
            reader.skipWhitespace();
            inverted = true;
        }
        if (typeLimitedInversely && !inverted) {
            reader.setCursor(start);
            throw ERROR_INAPPLICABLE_OPTION.createWithContext(reader, "type");
        }
        // Entity type tags written as #namespace:path are not read: '#' ends the id at once, so
        // type=#... gives the invalid-type error, where Minecraft matches entities against the
        // tag.
        int idStart = reader.getCursor();
        while (reader.canRead() && isAllowedInResourceLocation(reader.peek())) reader.skip();
        String id = reader.getString().substring(idStart, reader.getCursor());
        EntityType<?> type = EntityType.m_20632_(id).orElse(null);
        if (type == null) {
            reader.setCursor(idStart);
            throw ERROR_ENTITY_TYPE_INVALID.createWithContext(reader, id);
        }
        if (inverted) {
            typeLimitedInversely = true;
        } else {
            typeLimited = true;
            if (type == EntityType.PLAYER) includesEntities = false;
        }
        boolean invert = inverted;
        predicate = predicate.and(e -> (e.m_6095_() == type) != invert);
    }

    private static boolean isAllowedInResourceLocation(char c) {
        return c >= '0' && c <= '9' || c >= 'a' && c <= 'z' || c == '_' || c == ':' || c == '/' || c == '.' || c == '-';
    }

    // ---- resolving against the source ----

    private void checkPermissions(CommandSourceStack source) throws CommandSyntaxException {
        if (usesSelector && !source.m_6761_(2)) throw EntityArgument.ERROR_SELECTORS_NOT_ALLOWED.create();
    }

    public Entity findSingleEntity(CommandSourceStack source) throws CommandSyntaxException {
        List<? extends Entity> list = findEntities(source);
        if (list.isEmpty()) throw EntityArgument.NO_ENTITIES_FOUND.create();
        if (list.size() > 1) throw EntityArgument.ERROR_NOT_SINGLE_ENTITY.create();
        return list.get(0);
    }

    public List<? extends Entity> findEntities(CommandSourceStack source) throws CommandSyntaxException {
        checkPermissions(source);
        if (!includesEntities) return findPlayers(source);
        if (entityUUID != null) {
            MinecraftServer server = source.m_81377_();
            ServerPlayer player = server == null ? null : server.m_6846_().m_11259_(entityUUID);
            if (player != null) return List.of(player);
            ServerLevel level = source.m_81372_();
            // A UUID that is not an online player's is looked up only in the source's level;
            // Minecraft searches every level of the server.
            if (level != null) for (Entity e : level.entitiesAll()) if (entityUUID.equals(e.m_20148_())) return List.of(e);
            return List.of();
        }
        if (currentEntity) {
            Entity self = source.m_81373_();
            return self != null && predicate.test(self) ? List.of(self) : List.of();
        }
        List<Entity> list = new ArrayList<>();
        ServerLevel level = source.m_81372_();
        // Only the source's level is scanned, and nothing when it is null; Minecraft scans every
        // level for a selector that has no position options, as none of type, limit or sort is.
        if (level != null) for (Entity e : level.entitiesAll()) if (predicate.test(e)) list.add(e);
        return sortAndLimit(source.m_81371_(), list);
    }

    public List<ServerPlayer> findPlayers(CommandSourceStack source) throws CommandSyntaxException {
        checkPermissions(source);
        MinecraftServer server = source.m_81377_();
        if (playerName != null || entityUUID != null) {
            ServerPlayer player = server == null ? null
                    : playerName != null ? server.m_6846_().m_11255_(playerName) : server.m_6846_().m_11259_(entityUUID);
            return player == null ? List.of() : List.of(player);
        }
        if (currentEntity) {
            return source.m_81373_() instanceof ServerPlayer self && predicate.test(self) ? List.of(self) : List.of();
        }
        List<ServerPlayer> list = new ArrayList<>();
        if (server != null) for (ServerPlayer p : server.m_6846_().m_11314_()) if (predicate.test(p)) list.add(p);
        return sortAndLimit(source.m_81371_(), list);
    }

    private <T extends Entity> List<T> sortAndLimit(Vec3 pos, List<T> list) {
        if (list.size() > 1) {
            switch (order) {
                case NEAREST -> list.sort(Comparator.comparingDouble(e -> pos.m_82557_(e.m_20182_())));
                case FURTHEST -> list.sort(Comparator.<T>comparingDouble(e -> pos.m_82557_(e.m_20182_())).reversed());
                case RANDOM -> Collections.shuffle(list);
                default -> { }
            }
        }
        return list.subList(0, Math.min(maxResults, list.size()));
    }
}
