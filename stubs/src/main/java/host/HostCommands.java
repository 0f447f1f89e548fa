// Host part of the stand-in game (dream_sakura host): the vanilla commands the start and the tests use, in the game's syntax
// (/summon, /kill, /effect, /attribute, /gamemode, /kick, /damage, /item, /tp, /setblock), and Curios' /curios set.
package host;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.LiteralMessage;
import java.util.Collection;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import top.theillusivec4.curios.api.CuriosApi;

final class HostCommands {
    private HostCommands() {}

    /** A namespaced id, as vanilla's ResourceLocationArgument reads it. */
    static final ArgumentType<ResourceLocation> ID = reader -> {
        int start = reader.getCursor();
        while (reader.canRead() && " ".indexOf(reader.peek()) < 0) reader.skip();
        ResourceLocation rl = ResourceLocation.m_135820_(reader.getString().substring(start, reader.getCursor()));
        if (rl == null) throw new SimpleCommandExceptionType(new LiteralMessage("Invalid ID")).createWithContext(reader);
        return rl;
    };

    static ResourceLocation id(CommandContext<CommandSourceStack> ctx, String name) { return ctx.getArgument(name, ResourceLocation.class); }

    static <T> T lookup(IForgeRegistry<T> registry, ResourceLocation id, String what) throws CommandSyntaxException {
        T value = registry.getValue(id);
        if (value == null) throw new SimpleCommandExceptionType(new LiteralMessage("Unknown " + what + ": " + id)).create();
        return value;
    }

    private static LiteralArgumentBuilder<CommandSourceStack> op(String name) {
        return Commands.m_82127_(name).requires(s -> s.m_6761_(2));
    }

    private static void ok(CommandContext<CommandSourceStack> ctx, String text) {
        ctx.getSource().m_288197_(() -> Component.m_237113_(text), true);
    }

    static void register(CommandDispatcher<CommandSourceStack> d) {
        // Unlike vanilla /summon, there is no position argument: the text after the entity id is
        // taken as the tag, and the entity is placed where the executing entity stands.
        d.register(op("summon").then(Commands.m_82129_("entity", ID).executes(c -> summon(c, null))
                .then(Commands.m_82129_("nbt", StringArgumentType.greedyString()).executes(c -> summon(c, StringArgumentType.getString(c, "nbt"))))));
        d.register(op("kill").executes(c -> kill(c, java.util.List.of(c.getSource().m_81373_())))
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_()).executes(c -> kill(c, EntityArgument.m_91461_(c, "targets")))));
        // A missing duration is always 30 seconds, where vanilla gives instant effects a single
        // tick, and vanilla's infinite duration and hideParticles flag are not accepted.
        d.register(op("effect")
                .then(Commands.m_82127_("give").then(Commands.m_82129_("targets", EntityArgument.m_91460_()).then(Commands.m_82129_("effect", ID)
                        .executes(c -> effect(c, 30, 0))
                        .then(Commands.m_82129_("seconds", IntegerArgumentType.integer(1, 1000000)).executes(c -> effect(c, IntegerArgumentType.getInteger(c, "seconds"), 0))
                                .then(Commands.m_82129_("amplifier", IntegerArgumentType.integer(0, 255)).executes(c -> effect(c, IntegerArgumentType.getInteger(c, "seconds"), IntegerArgumentType.getInteger(c, "amplifier"))))))))
                .then(Commands.m_82127_("clear").then(Commands.m_82129_("targets", EntityArgument.m_91460_()).executes(c -> clear(c, null))
                        .then(Commands.m_82129_("effect", ID).executes(c -> clear(c, lookup(ForgeRegistries.MOB_EFFECTS, id(c, "effect"), "effect")))))));
        // Only get and base set exist here; vanilla also has base get, the modifier subcommands
        // and an optional scale.
        d.register(op("attribute").then(Commands.m_82129_("target", EntityArgument.m_91449_()).then(Commands.m_82129_("attribute", ID)
                .then(Commands.m_82127_("get").executes(c -> attribute(c, null)))
                .then(Commands.m_82127_("base").then(Commands.m_82127_("set").then(Commands.m_82129_("value", FloatArgumentType.floatArg(-1.0E6F, 1.0E6F))
                        .executes(c -> attribute(c, (double) FloatArgumentType.getFloat(c, "value")))))))));
        d.register(op("gamemode").then(Commands.m_82129_("gamemode", StringArgumentType.word())
                .executes(c -> gamemode(c, java.util.List.of(c.getSource().m_81375_())))
                .then(Commands.m_82129_("target", EntityArgument.m_91470_()).executes(c -> gamemode(c, EntityArgument.m_91477_(c, "target"))))));
        d.register(Commands.m_82127_("kick").requires(s -> s.m_6761_(3)).then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                .executes(c -> kick(c, "Kicked by an operator"))
                .then(Commands.m_82129_("reason", StringArgumentType.greedyString()).executes(c -> kick(c, StringArgumentType.getString(c, "reason"))))));
        // The at-position and from-cause forms of vanilla /damage are not accepted.
        d.register(op("damage").then(Commands.m_82129_("target", EntityArgument.m_91449_()).then(Commands.m_82129_("amount", FloatArgumentType.floatArg(0.0F, Float.MAX_VALUE))
                .executes(c -> damage(c, new ResourceLocation("minecraft", "generic"), null))
                .then(Commands.m_82129_("damageType", ID).executes(c -> damage(c, id(c, "damageType"), null))
                        .then(Commands.m_82127_("by").then(Commands.m_82129_("entity", EntityArgument.m_91449_())
                                .executes(c -> damage(c, id(c, "damageType"), EntityArgument.m_91452_(c, "entity")))))))));
        // Only the weapon.mainhand slot of entity targets is offered, with no count; vanilla also
        // takes other slots, block targets, a count and the from form.
        d.register(op("item").then(Commands.m_82127_("replace").then(Commands.m_82127_("entity").then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                .then(Commands.m_82127_("weapon.mainhand").then(Commands.m_82127_("with").then(Commands.m_82129_("item", ID).executes(HostCommands::mainhand))))))));
        // Only absolute numbers are read; vanilla /tp also takes relative and local coordinates, a
        // rotation, facing and a destination entity.
        d.register(op("tp").then(Commands.m_82129_("targets", EntityArgument.m_91460_()).then(Commands.m_82129_("x", FloatArgumentType.floatArg(-3.0E7F, 3.0E7F))
                .then(Commands.m_82129_("y", FloatArgumentType.floatArg(-3.0E7F, 3.0E7F)).then(Commands.m_82129_("z", FloatArgumentType.floatArg(-3.0E7F, 3.0E7F)).executes(HostCommands::tp))))));
        // A bare block id is set to its default state at absolute coordinates; vanilla takes a
        // block state with properties and a tag, relative coordinates and a replace, keep or
        // destroy mode.
        d.register(op("setblock").then(Commands.m_82129_("x", IntegerArgumentType.integer()).then(Commands.m_82129_("y", IntegerArgumentType.integer())
                .then(Commands.m_82129_("z", IntegerArgumentType.integer()).then(Commands.m_82129_("block", ID).executes(HostCommands::setblock))))));
        d.register(op("curios").then(Commands.m_82127_("set").then(Commands.m_82129_("slot", StringArgumentType.word()).then(Commands.m_82129_("index", IntegerArgumentType.integer(0))
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_()).then(Commands.m_82129_("item", ID).executes(HostCommands::curios)))))));
    }

    private static int summon(CommandContext<CommandSourceStack> c, String nbt) throws CommandSyntaxException {
        ResourceLocation typeId = id(c, "entity");
        var type = lookup(ForgeRegistries.ENTITY_TYPES, typeId, "entity");
        ServerLevel level = c.getSource().m_81372_();
        Entity e = type.m_20615_(level);
        if (e == null) throw new SimpleCommandExceptionType(new LiteralMessage("Unable to summon entity")).create();
        Entity at = c.getSource().m_81373_();
        if (at != null) e.m_6034_(at.m_20185_(), at.m_20186_(), at.m_20189_());
        // Of the tag, only an Owner UUID written as a quoted string is read, and only for wolves;
        // vanilla applies the whole compound tag to the entity.
        if (nbt != null && e instanceof Wolf wolf) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("Owner:\"([0-9a-fA-F-]+)\"").matcher(nbt);
            if (m.find()) wolf.m_21816_(UUID.fromString(m.group(1)));
        }
        if (!level.m_7967_(e)) throw new SimpleCommandExceptionType(new LiteralMessage("Unable to summon entity")).create();
        ok(c, "Summoned new " + e.m_7755_().getString() + " (id " + e.m_19879_() + ")");
        return 1;
    }

    private static int kill(CommandContext<CommandSourceStack> c, Collection<? extends Entity> targets) {
        for (Entity e : targets) {
            if (e instanceof LivingEntity l) l.m_6074_(); else e.m_146870_();
        }
        ok(c, "Killed " + targets.size() + " entities");
        return targets.size();
    }

    private static int effect(CommandContext<CommandSourceStack> c, int seconds, int amplifier) throws CommandSyntaxException {
        MobEffect effect = lookup(ForgeRegistries.MOB_EFFECTS, id(c, "effect"), "effect");
        int n = 0;
        for (Entity e : EntityArgument.m_91461_(c, "targets"))
            if (e instanceof LivingEntity l && l.m_7292_(new MobEffectInstance(effect, seconds * 20, amplifier))) n++;
        if (n == 0) throw new SimpleCommandExceptionType(new LiteralMessage("Unable to apply this effect (target is either immune to effects, or has something stronger)")).create();
        ok(c, "Applied effect " + id(c, "effect") + " to " + n + " targets");
        return n;
    }

    private static int clear(CommandContext<CommandSourceStack> c, MobEffect effect) throws CommandSyntaxException {
        int n = 0;
        for (Entity e : EntityArgument.m_91461_(c, "targets"))
            if (e instanceof LivingEntity l && (effect == null ? l.m_21219_() : l.m_21195_(effect))) n++;
        if (n == 0) throw new SimpleCommandExceptionType(new LiteralMessage(effect == null ? "Target has no effects to remove" : "Target doesn't have the requested effect")).create();
        ok(c, "Removed effects from " + n + " targets");
        return n;
    }

    private static int attribute(CommandContext<CommandSourceStack> c, Double value) throws CommandSyntaxException {
        Entity e = EntityArgument.m_91452_(c, "target");
        Attribute attribute = lookup(ForgeRegistries.ATTRIBUTES, id(c, "attribute"), "attribute");
        AttributeInstance inst = e instanceof LivingEntity l ? l.m_21051_(attribute) : null;
        if (inst == null) throw new SimpleCommandExceptionType(new LiteralMessage("Entity " + e.m_7755_().getString() + " has no attribute " + id(c, "attribute"))).create();
        if (value != null) inst.m_22100_(value);
        ok(c, (value != null ? "Set base value of " : "Value of ") + id(c, "attribute") + " for " + e.m_7755_().getString() + (value != null ? " to " : " is ") + inst.m_22135_());
        return 1;
    }

    private static int gamemode(CommandContext<CommandSourceStack> c, Collection<ServerPlayer> targets) throws CommandSyntaxException {
        GameType type = GameType.m_46402_(StringArgumentType.getString(c, "gamemode"));
        if (type == null) throw new SimpleCommandExceptionType(new LiteralMessage("Unknown game mode")).create();
        for (ServerPlayer p : targets) if (p.m_143403_(type)) ok(c, "Set " + p.m_7755_().getString() + "'s game mode to " + type.m_46405_());
        return targets.size();
    }

    private static int kick(CommandContext<CommandSourceStack> c, String reason) throws CommandSyntaxException {
        for (ServerPlayer p : EntityArgument.m_91477_(c, "targets")) {
            p.f_8906_.m_9942_(Component.m_237113_(reason));
            ok(c, "Kicked " + p.m_7755_().getString() + ": " + reason);
        }
        // Vanilla returns the number of players kicked; here the result is always 1.
        return 1;
    }

    private static int damage(CommandContext<CommandSourceStack> c, ResourceLocation type, Entity by) throws CommandSyntaxException {
        Entity target = EntityArgument.m_91452_(c, "target");
        var key = ResourceKey.m_135785_(Registries.f_268580_, type);
        var holder = c.getSource().m_81372_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(key);
        DamageSource source = by == null ? new DamageSource(holder) : new DamageSource(holder, by, by);
        if (!target.m_6469_(source, FloatArgumentType.getFloat(c, "amount")))
            throw new SimpleCommandExceptionType(new LiteralMessage("Target is invulnerable to that damage")).create();
        ok(c, "Applied " + FloatArgumentType.getFloat(c, "amount") + " damage to " + target.m_7755_().getString());
        return 1;
    }

    private static int mainhand(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        Item item = lookup(ForgeRegistries.ITEMS, id(c, "item"), "item");
        for (Entity e : EntityArgument.m_91461_(c, "targets"))
            if (e instanceof LivingEntity l) l.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
        ok(c, "Replaced a slot with " + id(c, "item"));
        return 1;
    }

    private static int tp(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        for (Entity e : EntityArgument.m_91461_(c, "targets"))
            e.m_6034_(FloatArgumentType.getFloat(c, "x"), FloatArgumentType.getFloat(c, "y"), FloatArgumentType.getFloat(c, "z"));
        ok(c, "Teleported");
        return 1;
    }

    private static int setblock(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        Block block = lookup(ForgeRegistries.BLOCKS, id(c, "block"), "block");
        BlockPos pos = new BlockPos(IntegerArgumentType.getInteger(c, "x"), IntegerArgumentType.getInteger(c, "y"), IntegerArgumentType.getInteger(c, "z"));
        c.getSource().m_81372_().m_46597_(pos, block.m_49966_());
        ok(c, "Changed the block at " + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_());
        return 1;
    }

    private static int curios(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        String slot = StringArgumentType.getString(c, "slot");
        ItemStack stack = new ItemStack(lookup(ForgeRegistries.ITEMS, id(c, "item"), "item"));
        if (!CuriosApi.canEquip(slot, stack)) throw new SimpleCommandExceptionType(new LiteralMessage(id(c, "item") + " does not fit the " + slot + " slot")).create();
        for (Entity e : EntityArgument.m_91461_(c, "targets"))
            if (e instanceof LivingEntity l) CuriosApi.getCuriosInventory(l).ifPresent(h -> h.setEquippedCurio(slot, IntegerArgumentType.getInteger(c, "index"), stack.m_41777_()));
        ok(c, "Set the " + slot + " slot to " + id(c, "item"));
        return 1;
    }
}
