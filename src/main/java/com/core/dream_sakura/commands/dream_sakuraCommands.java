/*
 * Registers the command tree rooted at dream_sakura whenever the command registration event fires,
 * and holds the handlers behind it. The root admits sources that pass m_6761_(4), or players for
 * whom hasDreamFinale is true. The subcommands do four kinds of work. They edit the nickname,
 * title and skin data kept in PlayerDataStore and push each change to clients. They toggle three
 * timed per-entity effects and mirror each toggle to clients with EntityEffectSyncPacket. They
 * also spawn, clear or count particle effects. Skin changes and restores fetch profile textures on
 * a background executor, then post every profile edit and packet send back through the server's
 * execute. refresh is the shared step that resends player info and entity data so that clients
 * redraw a changed player.
 */
package com.core.dream_sakura.commands;

import com.core.dream_sakura.client.LightSpikeSpawnPacket;
import com.core.dream_sakura.client.render.miku_supreme.MikuManager;
import com.core.dream_sakura.client.render.miku_supreme.MikuSupremeCioraStManager;
import com.core.dream_sakura.client.render.miku_supreme.MikuSupremeManager;
import com.core.dream_sakura.client.render.particle.LaserBeamMagicCircleParticleHandler;
import com.core.dream_sakura.client.render.particle.SlashEffectParticleHandler;
import com.core.dream_sakura.config.PlayerDataStore;
import com.core.dream_sakura.config.PlayerTitleData;
import com.core.dream_sakura.config.SpecialTitleRegistry;
import com.core.dream_sakura.events.DreamFinaleEventHandler;
import com.core.dream_sakura.network.EntityEffectSyncPacket;
import com.core.dream_sakura.network.LaserBeamSyncPacket;
import com.core.dream_sakura.network.PacketHandler;
import com.core.dream_sakura.network.PacketSyncHuanpi;
import com.core.dream_sakura.network.SlashEffectPacket;
import com.core.dream_sakura.power.DreamSakuraHealthManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.io.File;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.Util;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "dream_sakura")
public class dream_sakuraCommands {

    /**
     * Builds one literal tree under dream_sakura by attaching each subcommand group with then,
     * before the single register call at the end. The requires predicate on the root guards every
     * child, so no subcommand repeats the access check.
     */
    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // A source passing m_6761_(4) is admitted at once. Otherwise it needs a non-null
        // m_230896_() for which hasDreamFinale is true, so a source with a null m_230896_() that
        // fails the first check is refused.
        LiteralArgumentBuilder<CommandSourceStack> baseCommand = Commands.m_82127_("dream_sakura")
                .requires(source -> {
                    if (source.m_6761_(4)) return true;
                    if (source.m_230896_() != null && DreamFinaleEventHandler.hasDreamFinale(source.m_230896_())) return true;
                    return false;
                });

        // Makeover takes either a target id, which goes to performHuanpi, or the literal restore.
        // string() accepts one unquoted word or a quoted string, so ids with spaces need quotes.
        // An unquoted id of exactly restore reaches the literal branch instead.
        baseCommand.then(Commands.m_82127_("Makeover")
                .then(Commands.m_82129_("id", StringArgumentType.string())
                        .executes(context -> performHuanpi(
                                context.getSource(),
                                StringArgumentType.getString(context, "id")
                        ))
                )
                .then(Commands.m_82127_("restore")
                        .executes(context -> performRestore(context.getSource()))
                )
        );

        // Rename clear resets the nickname, and any other text becomes the new name. Brigadier
        // picks a matching literal before the argument, so typing exactly clear resets rather than
        // naming the player clear.
        baseCommand.then(Commands.m_82127_("Rename")
                        .then(Commands.m_82127_("clear")
                                .executes(context -> {
                                    // Both Rename branches act on the executing source's own
                                    // player from m_81375_(); there is no target argument.
                                    ServerPlayer player = context.getSource().m_81375_();

                                    PlayerDataStore.clearNickname(player);
                                    // These run after the store write because refreshDisplayName
                                    // and syncToClientOnJoin read the stored nickname, so calling
                                    // them first would show the old name.
                                    player.refreshDisplayName();
                                    DreamFinaleEventHandler.syncToClientOnJoin(player);

                                    context.getSource().m_288197_(() -> Component.m_237113_("§a名字已还原"), true);
                                    return 1;
                                })
                        )
                        .then(Commands.m_82129_("name", StringArgumentType.greedyString())
                                .executes(context -> {
                                    ServerPlayer player = context.getSource().m_81375_();
                                    String newName = StringArgumentType.getString(context, "name");

                                    // The limit counts Java chars, so a 16-char name passes and a
                                    // 17-char one is rejected before anything is stored. §
                                    // formatting codes count toward the 16 as well.
                                    if (newName.length() > 16) {
                                        context.getSource().m_81352_(Component.m_237113_("§c名字太长了，最多16个字！"));
                                        return 0;
                                    }

                                    PlayerDataStore.setNickname(player, newName);
                                    player.refreshDisplayName();
                                    DreamFinaleEventHandler.syncToClientOnJoin(player);

                                    context.getSource().m_288197_(() -> Component.m_237113_("§a你的名字已更改为: " + newName), true);
                                    return 1;
                                })
                        )
        );

        // Title has three shapes: clear for oneself, clear followed by a player selector, and a
        // selector followed by text and an optional color.
        baseCommand.then(Commands.m_82127_("Title")

                .then(Commands.m_82127_("clear")
                        .executes(context -> {
                            ServerPlayer player = context.getSource().m_81375_();

                            // Self-clear refuses in two cases, checked in this order: a UUID
                            // listed by SpecialTitleRegistry, then any dream health above zero.
                            // Only when both checks pass is the title removed and synced.
                            if (SpecialTitleRegistry.isSpecialPlayer(player.m_20148_())) {
                                context.getSource().m_81352_(Component.m_237115_("command.dream_sakura.title.disrespectful"));
                                return 0;
                            }

                            float dreamHealth = DreamSakuraHealthManager.getDreamSakuraHealth(player);
                            if (dreamHealth > 0) {
                                context.getSource().m_81352_(Component.m_237115_("command.dream_sakura.title.blocked_by_health"));
                                return 0;
                            }

                            PlayerDataStore.clearTitle(player);
                            player.refreshDisplayName();
                            DreamFinaleEventHandler.syncToClientOnJoin(player);
                            context.getSource().m_288197_(() -> Component.m_237115_("command.dream_sakura.title.cleared"), true);
                            return 1;
                        })

                        .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                .executes(context -> {
                                    Collection<ServerPlayer> targets = EntityArgument.m_91477_(context, "targets");
                                    int count = 0;

                                    for (ServerPlayer target : targets) {
                                        if (SpecialTitleRegistry.isSpecialPlayer(target.m_20148_())) continue;

                                        float dreamHealth = DreamSakuraHealthManager.getDreamSakuraHealth(target);
                                        if (dreamHealth > 0) continue;

                                        PlayerDataStore.clearTitle(target);
                                        target.refreshDisplayName();
                                        DreamFinaleEventHandler.syncToClientOnJoin(target);
                                        count++;
                                    }

                                    // count is copied into an effectively final local because the
                                    // feedback supplier lambda cannot capture a variable that the
                                    // loop mutates.
                                    int finalCount = count;
                                    context.getSource().m_288197_(() -> Component.m_237113_("§a已为 §e" + finalCount + " §a个玩家清除头衔"), true);
                                    return 1;
                                })
                        )
                )

                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                        .then(Commands.m_82129_("text", StringArgumentType.string())
                                .suggests((context, builder) -> {
                                    builder.suggest("\"\"", Component.m_237115_("command.dream_sakura.title.suggest"));
                                    return builder.buildFuture();
                                })
                                .executes(context -> {
                                    Collection<ServerPlayer> targets = EntityArgument.m_91477_(context, "targets");
                                    String text = StringArgumentType.getString(context, "text");
                                    int count = 0;
                                    for (ServerPlayer t : targets) {
                                        count += saveTitle(t, text, "blue", context.getSource());
                                    }
                                    return count;
                                })

                                .then(Commands.m_82129_("color", StringArgumentType.string())
                                        .suggests((context, builder) -> {
                                            builder.suggest("white");
                                            builder.suggest("red");
                                            builder.suggest("blue");
                                            builder.suggest("gold");
                                            return builder.buildFuture();
                                        })
                                        .executes(context -> {
                                            Collection<ServerPlayer> targets = EntityArgument.m_91477_(context, "targets");
                                            String text = StringArgumentType.getString(context, "text");
                                            String color = StringArgumentType.getString(context, "color");
                                            int count = 0;
                                            for (ServerPlayer t : targets) {
                                                count += saveTitle(t, text, color, context.getSource());
                                            }
                                            return count;
                                        })
                                )
                        )
                )
        );

        // Each effect group (miku_supreme, miku_supreme_ciorast, miku) follows one pattern. A
        // selector plus a duration turns the effect on, off plus a selector turns it off, and
        // status with a single entity reports it.
        baseCommand.then(Commands.m_82127_("miku_supreme")
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                        .then(Commands.m_82129_("duration", IntegerArgumentType.integer(0))
                                .executes(context -> {
                                    Collection<? extends Entity> entities = EntityArgument.m_91461_(context, "targets");
                                    int duration = IntegerArgumentType.getInteger(context, "duration");
                                    int count = 0;

                                    for (Entity entity : entities) {
                                        // The manager call changes state on this side first. The
                                        // packet then tells every client tracking the entity, plus
                                        // the entity itself when it is a player, so their
                                        // renderers match.
                                        MikuSupremeManager.activate(entity, duration);

                                        // Packets go out only when the entity's level reports
                                        // f_46443_ as false; otherwise only the local manager
                                        // state changes.
                                        if (!entity.m_9236_().f_46443_) {
                                            PacketHandler.INSTANCE.send(
                                                    PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity),
                                                    new EntityEffectSyncPacket(entity.m_20148_(), "miku_supreme", true, duration * 20)
                                            );
                                        }

                                        count++;
                                    }

                                    final int finalCount = count;
                                    context.getSource().m_288197_(
                                            () -> Component.m_237113_("§a已为 §e" + finalCount + " §a个实体激活 MikuSupreme 特效！持续时间: " + duration + " 秒"),
                                            true
                                    );
                                    // Returns 1 no matter how many entities matched; the count
                                    // appears only in the feedback text.
                                    return 1;
                                })
                        )
                )
                .then(Commands.m_82127_("off")
                        .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                                .executes(context -> {
                                    Collection<? extends Entity> entities = EntityArgument.m_91461_(context, "targets");
                                    int count = 0;

                                    for (Entity entity : entities) {
                                        // Deactivation mirrors activation: the manager entry is
                                        // cleared, then the packet carries false and 0 so that
                                        // clients drop the effect.
                                        MikuSupremeManager.deactivate(entity);

                                        if (!entity.m_9236_().f_46443_) {
                                            PacketHandler.INSTANCE.send(
                                                    PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity),
                                                    new EntityEffectSyncPacket(entity.m_20148_(), "miku_supreme", false, 0)
                                            );
                                        }

                                        count++;
                                    }

                                    final int finalCount = count;
                                    context.getSource().m_288197_(
                                            () -> Component.m_237113_("§c已为 §e" + finalCount + " §c个实体禁用 MikuSupreme 特效"),
                                            true
                                    );
                                    return 1;
                                })
                        )
                )
                .then(Commands.m_82127_("status")
                        .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                                .executes(context -> {
                                    Entity entity = EntityArgument.m_91452_(context, "target");
                                    // shouldRender picks which message is shown. getRemainingTime
                                    // is read in both cases but printed only when the effect is
                                    // enabled.
                                    boolean enabled = MikuSupremeManager.shouldRender(entity);
                                    int remaining = MikuSupremeManager.getRemainingTime(entity);

                                    if (enabled) {
                                        context.getSource().m_288197_(
                                                () -> Component.m_237113_(
                                                        "§aMikuSupreme 特效状态: §e启用\n" +
                                                                "§a剩余时间: §e" + remaining + " 秒\n" +
                                                                "§a纹理: §edream_sakura:textures/font/cat_paw.png"
                                                ),
                                                true
                                        );
                                    } else {
                                        context.getSource().m_288197_(
                                                () -> Component.m_237113_("§cMikuSupreme 特效状态: 禁用"),
                                                true
                                        );
                                    }
                                    return 1;
                                })
                        )
                )
        );

        // ========== MikuSupremeCioraSt 樱花特效命令 ==========
        baseCommand.then(Commands.m_82127_("miku_supreme_ciorast")
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                        .then(Commands.m_82129_("duration", IntegerArgumentType.integer(0))
                                .executes(context -> {
                                    // Same flow as miku_supreme, but it calls
                                    // MikuSupremeCioraStManager, and the packet names the
                                    // miku_supreme_ciorast effect. The duration is again scaled by
                                    // 20 only in the packet, so 10 is sent as 200.
                                    Collection<? extends Entity> entities = EntityArgument.m_91461_(context, "targets");
                                    int duration = IntegerArgumentType.getInteger(context, "duration");
                                    int count = 0;

                                    for (Entity entity : entities) {
                                        MikuSupremeCioraStManager.activate(entity, duration);

                                        if (!entity.m_9236_().f_46443_) {
                                            PacketHandler.INSTANCE.send(
                                                    PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity),
                                                    new EntityEffectSyncPacket(entity.m_20148_(), "miku_supreme_ciorast", true, duration * 20)
                                            );
                                        }
                                        count++;
                                    }

                                    final int finalCount = count;
                                    context.getSource().m_288197_(
                                            () -> Component.m_237113_("§d已为 §e" + finalCount + " §d个实体激活 MikuSupremeCioraSt 樱花特效！持续时间: " + duration + " 秒"),
                                            true
                                    );
                                    return 1;
                                })
                        )
                )
                .then(Commands.m_82127_("off")
                        .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                                .executes(context -> {
                                    Collection<? extends Entity> entities = EntityArgument.m_91461_(context, "targets");
                                    int count = 0;

                                    for (Entity entity : entities) {
                                        // This branch touches only MikuSupremeCioraStManager and
                                        // sends false and 0 under the miku_supreme_ciorast name.
                                        MikuSupremeCioraStManager.deactivate(entity);

                                        if (!entity.m_9236_().f_46443_) {
                                            PacketHandler.INSTANCE.send(
                                                    PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity),
                                                    new EntityEffectSyncPacket(entity.m_20148_(), "miku_supreme_ciorast", false, 0)
                                            );
                                        }
                                        count++;
                                    }

                                    final int finalCount = count;
                                    context.getSource().m_288197_(
                                            () -> Component.m_237113_("§c已为 §e" + finalCount + " §c个实体禁用 MikuSupremeCioraSt 樱花特效"),
                                            true
                                    );
                                    return 1;
                                })
                        )
                )
                .then(Commands.m_82127_("status")
                        .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                                .executes(context -> {
                                    Entity entity = EntityArgument.m_91452_(context, "target");
                                    // Unlike the miku_supreme status, the enabled message here
                                    // lists only the remaining time, with no texture line.
                                    boolean enabled = MikuSupremeCioraStManager.shouldRender(entity);
                                    int remaining = MikuSupremeCioraStManager.getRemainingTime(entity);

                                    if (enabled) {
                                        context.getSource().m_288197_(
                                                () -> Component.m_237113_(
                                                        "§dMikuSupremeCioraSt 樱花特效状态: §e启用\n" +
                                                                "§d剩余时间: §e" + remaining + " 秒"
                                                ),
                                                true
                                        );
                                    } else {
                                        context.getSource().m_288197_(
                                                () -> Component.m_237113_("§cMikuSupremeCioraSt 樱花特效状态: 禁用"),
                                                true
                                        );
                                    }
                                    return 1;
                                })
                        )
                )
        );

        baseCommand.then(Commands.m_82127_("miku")
               .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                     .then(Commands.m_82129_("duration", IntegerArgumentType.integer(0))
                          .executes(context -> {
                              Collection<? extends Entity> entities = EntityArgument.m_91461_(context, "targets");
                              // Same shape as the two groups above, using MikuManager and the miku
                              // effect name; 3 is sent as 60 in the packet.
                              int duration = IntegerArgumentType.getInteger(context, "duration");
                              int count = 0;

                              for (Entity entity : entities) {
                                    MikuManager.activate(entity, duration);

                                    if (!entity.m_9236_().f_46443_) {
                                          PacketHandler.INSTANCE.send(
                                             PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity),
                                             new EntityEffectSyncPacket(entity.m_20148_(), "miku", true, duration * 20)
                                          );
                                    }

                                    count++;
                              }

                              final int finalCount = count;
                              context.getSource().m_288197_(
                                    () -> Component.m_237113_("§b已为 §e" + finalCount + " §b个实体激活 Miku 特效！持续时间: " + duration + " 秒"),
                                    true
                              );
                              return 1;
                          })
                     )
               )
               .then(Commands.m_82127_("off")
                     .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                          .executes(context -> {
                              Collection<? extends Entity> entities = EntityArgument.m_91461_(context, "targets");
                              int count = 0;

                              for (Entity entity : entities) {
                                    // Turning miku off clears MikuManager's entry and sends false
                                    // with 0 under the miku name, after the same f_46443_ check.
                                    MikuManager.deactivate(entity);

                                    if (!entity.m_9236_().f_46443_) {
                                          PacketHandler.INSTANCE.send(
                                             PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity),
                                             new EntityEffectSyncPacket(entity.m_20148_(), "miku", false, 0)
                                          );
                                    }

                                    count++;
                              }

                              final int finalCount = count;
                              context.getSource().m_288197_(
                                    () -> Component.m_237113_("§c已为 §e" + finalCount + " §c个实体禁用 Miku 特效"),
                                    true
                              );
                              return 1;
                          })
                     )
               )
               .then(Commands.m_82127_("status")
                     .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                          .executes(context -> {
                              Entity entity = EntityArgument.m_91452_(context, "target");
                              // Reads both values up front; the remaining time and the texture
                              // path appear only in the enabled message.
                              boolean enabled = MikuManager.shouldRender(entity);
                              int remaining = MikuManager.getRemainingTime(entity);

                              if (enabled) {
                                    context.getSource().m_288197_(
                                       () -> Component.m_237113_(
                                             "§bMiku 特效状态: §e启用\n" +
                                                   "§b剩余时间: §e" + remaining + " 秒\n" +
                                                   "§b纹理: §edream_sakura:textures/screens/miku.png"
                                       ),
                                       true
                                    );
                              } else {
                                    context.getSource().m_288197_(
                                       () -> Component.m_237113_("§cMiku 特效状态: 禁用"),
                                       true
                                    );
                              }
                              return 1;
                          })
                     )
               )
        );

        // laserbeam spawn places nothing on this side. It only sends the executing player's
        // position and the two float arguments to tracking clients and the player.
        baseCommand.then(Commands.m_82127_("laserbeam")
                .then(Commands.m_82127_("spawn")
                        .then(Commands.m_82129_("size", FloatArgumentType.floatArg(0.1f, 10000f))
                                .then(Commands.m_82129_("life", FloatArgumentType.floatArg(0.5f, 10000f))
                                .executes(context -> {
                            ServerPlayer player = context.getSource().m_81375_();
                            float partSize = FloatArgumentType.getFloat(context, "size");
                            float life = FloatArgumentType.getFloat(context, "life");
                            double centerX = player.m_20185_();
                            // The center is the player's position with Y raised by 1.0; for
                            // example, a player at Y 64 gives a center at Y 65.
                            double centerY = player.m_20186_() + 1.0;
                            double centerZ = player.m_20189_();

                            // Unlike the slash and lightspike spawns, this send has no f_46443_
                            // check around it.
                            PacketHandler.INSTANCE.send(
                                    PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                                    new LaserBeamSyncPacket(centerX, centerY, centerZ, partSize, life)
                            );
                            context.getSource().m_288197_(() -> Component.m_237113_("§b已生成激光束魔法阵粒子"), true);
                            return 1;
                        }))))
                .then(Commands.m_82127_("clear")
                        .executes(context -> {
                            // clear and count call the particle handler's static methods directly
                            // on the side that runs the command, with no packet. count's value is
                            // also the command result, so 0 particles returns 0.
                            LaserBeamMagicCircleParticleHandler.clearAllParticles();
                            context.getSource().m_288197_(() -> Component.m_237113_("§c已清除所有激光束魔法阵粒子"), true);
                            return 1;
                        })
                )
                .then(Commands.m_82127_("count")
                        .executes(context -> {
                            int count = LaserBeamMagicCircleParticleHandler.getParticleCount();
                            context.getSource().m_288197_(() -> Component.m_237113_("§b当前激光束魔法阵粒子数量: §e" + count), false);
                            return count;
                        })
                )
        );
        baseCommand.then(Commands.m_82127_("slash")
                .then(Commands.m_82127_("spawn")
                        .then(Commands.m_82129_("scale", FloatArgumentType.floatArg(0.1f, 10000f))
                                .then(Commands.m_82129_("life", FloatArgumentType.floatArg(0.5f, 10000f))
                                        .executes(context -> {
                                            ServerPlayer player = context.getSource().m_81375_();
                                            float particleScale = FloatArgumentType.getFloat(context, "scale");
                                            float life = FloatArgumentType.getFloat(context, "life");
                                            double centerX = player.m_20185_();
                                            double centerY = player.m_20186_() + 1.0;
                                            double centerZ = player.m_20189_();
                                            // A fresh Random gives each spawn its own orientation.
                                            // Each axis is nextFloat() * 360, so angles fall in
                                            // [0, 360); for example, a draw of 0.25 gives 90.
                                            java.util.Random random = new java.util.Random();
                                            float rotationX = random.nextFloat() * 360f;
                                            float rotationY = random.nextFloat() * 360f;
                                            float rotationZ = random.nextFloat() * 360f;

                                            // With f_46443_ false, the angles travel in a
                                            // SlashEffectPacket to trackers and the player.
                                            // Otherwise the particle is spawned in-process with
                                            // the same values, so both paths use one set of
                                            // angles.
                                            if (!player.m_9236_().f_46443_) {
                                                PacketHandler.INSTANCE.send(
                                                        PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                                                        new SlashEffectPacket(centerX, centerY, centerZ, particleScale, rotationX, rotationY, rotationZ)
                                                );
                                            } else {
                                                SlashEffectParticleHandler.spawnParticleWithRotation(
                                                        centerX, centerY, centerZ, particleScale,
                                                        rotationX, rotationY, rotationZ);
                                            }

                                            context.getSource().m_288197_(() -> Component.m_237113_("§b已生成刀光粒子"), true);
                                            return 1;
                                        }))))
                .then(Commands.m_82127_("clear")
                        .executes(context -> {
                            // clear and count act on SlashEffectParticleHandler's static state
                            // in-process, like the laserbeam pair.
                            SlashEffectParticleHandler.clearAllParticles();
                            context.getSource().m_288197_(() -> Component.m_237113_("§c已清除所有刀光粒子"), true);
                            return 1;
                        })
                )
                .then(Commands.m_82127_("count")
                        .executes(context -> {
                            int count = SlashEffectParticleHandler.getParticleCount();
                            context.getSource().m_288197_(() -> Component.m_237113_("§b当前刀光粒子数量: §e" + count), false);
                            return count;
                        })
                )
        );
        baseCommand.then(Commands.m_82127_("lightspike")
                .then(Commands.m_82127_("spawn")
                        .then(Commands.m_82129_("scale", FloatArgumentType.floatArg(0.1f, 10000f))
                                .then(Commands.m_82129_("useType", IntegerArgumentType.integer(0, 3))
                                        .executes(context -> {
                                            // lightspike spawn sends the player's entity id from
                                            // m_19879_() rather than coordinates, together with
                                            // scale and useType.
                                            ServerPlayer player = context.getSource().m_81375_();
                                            float scale = FloatArgumentType.getFloat(context, "scale");
                                            int useType = IntegerArgumentType.getInteger(context, "useType");

                                            if (!player.m_9236_().f_46443_) {
                                                PacketHandler.INSTANCE.send(
                                                        PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                                                        new LightSpikeSpawnPacket(player.m_19879_(), scale, useType)
                                                );
                                            }

                                            // Maps 0 to 普通, 1 to Mandelbrot分形, 2 to 樱花, and any
                                            // other value to 刀光风格. The argument's 0..3 range
                                            // leaves only 3 for that last label, and the number
                                            // itself is echoed beside the label.
                                            String typeName = useType == 0 ? "普通" : (useType == 1 ? "Mandelbrot分形" : (useType == 2 ? "樱花" : "刀光风格"));
                                            context.getSource().m_288197_(() -> Component.m_237113_("§b已生成光刺粒子 (" + typeName + ", useType=" + useType + ")"), true);
                                            return 1;
                                        }))))
                .then(Commands.m_82127_("clear")
                        .executes(context -> {
                            // The handler is referenced by its full name because it is not
                            // imported. clear and count work in-process like the other particle
                            // groups.
                            com.core.dream_sakura.client.render.particle.LightSpikeParticleHandler.clearAllParticles();
                            context.getSource().m_288197_(() -> Component.m_237113_("§c已清除所有光刺粒子"), true );
                            return 1;
                        })
                )
                .then(Commands.m_82127_("count")
                        .executes(context -> {
                            int count = com.core.dream_sakura.client.render.particle.LightSpikeParticleHandler.getParticleCount();
                            context.getSource().m_288197_(() -> Component.m_237113_("§b当前光刺粒子数量: §e" + count), false);
                            return count;
                        })
                )
        );

        // register builds the tree from the builder's current children, so every then above must
        // run before this call.
        dispatcher.register(baseCommand);
    }

    /**
     * Applies one title to one player and returns 1 on success or 0 on refusal, reporting each
     * refusal to source as its own error line. The checks run in order: special player, dream
     * health above zero, text over 12 chars, unknown color. The first one that fails decides the
     * message.
     */
    private static int saveTitle(ServerPlayer player, String text, String color, CommandSourceStack source) {
        if (SpecialTitleRegistry.isSpecialPlayer(player.m_20148_())) {
            source.m_81352_(Component.m_237115_("command.dream_sakura.title.disrespectful"));
            return 0;
        }
        float dreamHealth = DreamSakuraHealthManager.getDreamSakuraHealth(player);
        if (dreamHealth > 0) {
            source.m_81352_(Component.m_237115_("command.dream_sakura.title.blocked_by_health"));
            return 0;
        }
        // 12 is the limit on the raw text before brackets are added, so a 12-char text becomes a
        // 14-char stored title. A trans: prefix counts toward the 12.
        if (text.length() > 12) {
            source.m_81352_(Component.m_237115_("command.dream_sakura.title.too_long"));
            return 0;
        }
        // The color is validated as typed but stored lowercased, so a typed Gold that passes the
        // check is saved as gold.
        if (net.minecraft.network.chat.TextColor.m_131268_(color) == null) {
            source.m_81352_(Component.m_237115_("command.dream_sakura.title.invalid_color"));
            return 0;
        }
        String finalColor = color.toLowerCase();
        String title;
        // Text that begins with trans: is stored as that prefix plus the remainder, without
        // brackets. Any other text is wrapped, so Hero becomes [Hero].
        if (text.startsWith("trans:")) {
            title = "trans:" + text.substring(6);
        } else {
            title = "[" + text + "]";
        }
        PlayerDataStore.setTitle(player, title, finalColor);

        // The store write comes first so that refreshDisplayName and the client sync read the new
        // title.
        player.refreshDisplayName();
        DreamFinaleEventHandler.syncToClientOnJoin(player);
        // Feedback chooses a translation key by the same prefix test. It passes either the text
        // after the six-char trans: prefix or the whole text, plus the color as typed rather than
        // lowercased.
        source.m_288197_(() ->
                Component.m_237110_(text.startsWith("trans:") ? "command.dream_sakura.title.set_success" : "command.dream_sakura.title.set_success_normal",
                        text.startsWith("trans:") ? text.substring(6) : text,
                        color),
                true);
        return 1;
    }

    /**
     * Returns 1 as soon as the background task is scheduled, not when it finishes; the visible
     * result arrives later as a message to the player. The outer try covers only the synchronous
     * part, so failures inside the task never reach its catch.
     */
    public static int performHuanpi(CommandSourceStack source, String targetName) {
        try {
            ServerPlayer player = source.m_81375_();
            // Refused unless m_7500_() is true for the player or hasDreamFinale holds. This check
            // applies on top of the root requires predicate.
            if (!player.m_7500_() && !DreamFinaleEventHandler.hasDreamFinale(player)) {
                source.m_81352_(Component.m_237115_("command.dream_sakura.huanpi.no_item"));
                return 0;
            }
            // The chosen name is stored before any lookup, so it stays recorded even when no
            // textures are found.
            PlayerDataStore.setHuanpi(player, targetName);
            // 远程资料查询在后台线程进行，结果回到服务器线程应用，不阻塞服务器 tick
            CompletableFuture.runAsync(() -> {
                // These start empty so that a failed lookup still sends a sync packet, with an
                // empty texture value and signature and a false slim flag.
                String textureValue = "";
                String textureSig = "";
                boolean isSlimModel = false;

                try {
                    System.out.println("========================================");
                    System.out.println("[换皮调试] 目标玩家: " + targetName);

                    // The lookup first tries m_10996_ on the server's m_129927_. When that yields
                    // nothing, a profile with a null id and the given name is built so
                    // fillProfileProperties can still be called on it.
                    com.mojang.authlib.GameProfile targetProfile =
                            player.m_20194_().m_129927_().m_10996_(targetName).orElse(null);

                    if (targetProfile != null) {
                        System.out.println("[换皮调试] ✓ 从缓存找到玩家");
                        System.out.println("[换皮调试]   - Name: " + targetProfile.getName());
                        System.out.println("[换皮调试]   - UUID: " + targetProfile.getId());
                        System.out.println("[换皮调试]   - Properties count: " + targetProfile.getProperties().size());
                    } else {
                        System.out.println("[换皮调试] ✗ 缓存中未找到玩家，创建空 GameProfile");
                        targetProfile = new com.mojang.authlib.GameProfile(null, targetName);
                        System.out.println("[换皮调试]   - 创建的 Profile UUID: " + targetProfile.getId());
                    }

                    System.out.println("[换皮调试] 开始调用 fillProfileProperties...");
                    long startTime = System.currentTimeMillis();

                    // fillProfileProperties is the blocking remote call that keeps this block off
                    // the server thread; the log lines around it record how long it took.
                    targetProfile = player.m_20194_().m_129925_().fillProfileProperties(targetProfile, true);

                    long endTime = System.currentTimeMillis();
                    System.out.println("[换皮调试] fillProfileProperties 完成，耗时: " + (endTime - startTime) + "ms");

                    if (targetProfile != null) {
                        System.out.println("[换皮调试] ✓ fillProfileProperties 返回非null");
                        System.out.println("[换皮调试]   - Profile Name: " + targetProfile.getName());
                        System.out.println("[换皮调试]   - Profile UUID: " + targetProfile.getId());
                        System.out.println("[换皮调试]   - Properties keys: " + targetProfile.getProperties().keySet());
                        System.out.println("[换皮调试]   - Textures property exists: " + targetProfile.getProperties().containsKey("textures"));

                        // PropertyMap.get returns an empty collection rather than null for an
                        // absent key, so this isEmpty test also covers profiles that have no
                        // textures entry.
                        if (!targetProfile.getProperties().get("textures").isEmpty()) {
                            System.out.println("[换皮调试] ✓✓✓ 成功获取 textures 数据！");

                            // Only the first textures property is used, even if the profile
                            // carries several.
                            com.mojang.authlib.properties.Property textures =
                                    targetProfile.getProperties().get("textures").iterator().next();

                            System.out.println("[换皮调试]   - Texture Value length: " +
                                    (textures.getValue() != null ? textures.getValue().length() : 0));
                            System.out.println("[换皮调试]   - Texture Sig exists: " +
                                    (textures.getSignature() != null));

                            // The swap on the player's own profile is posted to the server thread
                            // because this code runs on a background thread. removeAll before put
                            // leaves a single textures entry.
                            player.m_20194_().execute(() -> {
                                player.m_36316_().getProperties().removeAll("textures");
                                player.m_36316_().getProperties().put("textures", textures);
                            });

                            // The value and signature are also kept for the sync packet sent at
                            // the end.
                            textureValue = textures.getValue();
                            textureSig = textures.getSignature();

                            try {
                                // The value is Base64-encoded JSON. The model counts as slim only
                                // when textures.SKIN.metadata.model equals slim, and any missing
                                // level leaves isSlimModel false. A decode or parse failure is
                                // caught here, so the textures already applied are kept.
                                String decodedTexture = new String(java.util.Base64.getDecoder().decode(textureValue));
                                com.google.gson.JsonObject json = com.google.gson.JsonParser.parseString(decodedTexture).getAsJsonObject();
                                if (json.has("textures") && json.getAsJsonObject("textures").has("SKIN")) {
                                    com.google.gson.JsonObject skinObj = json.getAsJsonObject("textures").getAsJsonObject("SKIN");
                                    if (skinObj.has("metadata")) {
                                        com.google.gson.JsonObject metadata = skinObj.getAsJsonObject("metadata");
                                        if (metadata.has("model")) {
                                            String model = metadata.get("model").getAsString();
                                            isSlimModel = "slim".equals(model);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                System.err.println("DEBUG: 解析皮肤元数据失败: " + e.getMessage());
                            }

                        } else {
                            System.err.println("[换皮调试] ✗✗✗ Mojang 未返回 textures 数据！");
                            System.err.println("[换皮调试]   - Textures isEmpty: " +
                                    (targetProfile == null || targetProfile.getProperties().get("textures").isEmpty()));

                            // When the lookup returns no textures, the model type falls back to
                            // the local skins folder check, and the textures on the player's
                            // profile are left unchanged.
                            System.out.println("[换皮调试] 尝试从本地文件查找: " + targetName);
                            isSlimModel = detectSlimFromLocalFile(targetName);
                        }
                    } else {
                        System.err.println("[换皮调试] ✗✗✗ 严重错误: fillProfileProperties 返回 null!");
                    }

                } catch (Exception skinEx) {
                    System.err.println("[换皮调试] ✗✗✗ 皮肤抓取异常!");
                    System.err.println("[换皮调试]   - Exception type: " + skinEx.getClass().getName());
                    System.err.println("[换皮调试]   - Message: " + skinEx.getMessage());
                    skinEx.printStackTrace();

                    // Any exception from the lookup, including one from the remote call, also
                    // falls back to the local file check; the texture value and signature stay
                    // empty.
                    isSlimModel = detectSlimFromLocalFile(targetName);
                }

                System.out.println("[换皮调试] 最终结果:");
                System.out.println("[换皮调试]   - textureValue length: " + textureValue.length());
                System.out.println("[换皮调试]   - textureSig exists: " + !textureSig.isEmpty());
                System.out.println("[换皮调试]   - isSlimModel: " + isSlimModel);
                System.out.println("========================================");

                // These final copies are needed because the lambda below can capture only
                // effectively final variables, and textureValue, textureSig and isSlimModel are
                // reassigned above.
                final String fValue = textureValue, fSig = textureSig;
                final boolean fSlim = isSlimModel;
                // The task is posted after the texture swap above. On the server thread it runs
                // refresh, refreshes the tab list name and sends PacketSyncHuanpi, which carries
                // the skin data with the stored nickname, title and color so clients get them
                // together. Last comes the success message through m_5661_.
                player.m_20194_().execute(() -> {
                    refresh(player);
                    player.refreshTabListName();
                    PlayerTitleData data = PlayerDataStore.getOrCreate(player);
                    PacketHandler.INSTANCE.send(
                            PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                            new PacketSyncHuanpi(
                                    player.m_20148_().toString(),
                                    targetName,
                                    fValue,
                                    fSig,
                                    data.customNickname,
                                    data.customTitle,
                                    data.customTitleColor,
                                    fSlim
                            )
                    );
                    player.m_5661_(Component.m_237110_("command.dream_sakura.huanpi.success", targetName), true);
                });
            }, Util.m_183991_());
        } catch (Exception e) {
            e.printStackTrace();
            // Only failures before the task is scheduled land here. String.valueOf turns a null
            // exception message into the text null instead of throwing again.
            source.m_81352_(Component.m_237113_(String.valueOf(e.getMessage())));
            return 0;
        }
        return 1;
    }

    /**
     * Undoes a makeover in three steps. It clears the stored target, strips textures from the
     * player's profile at once, then fetches the player's own textures in the background and
     * pushes an empty skin sync. There is no item check as in performHuanpi; the root predicate is
     * the only gate.
     */
    private static int performRestore(CommandSourceStack source) {
        try {
            ServerPlayer player = source.m_81375_();
            PlayerDataStore.clearHuanpi(player);
            // The removal runs synchronously in the command handler, so the profile has no
            // textures entry until the background fill returns.
            player.m_36316_().getProperties().removeAll("textures");
            // 远程资料查询在后台线程进行，结果回到服务器线程应用，不阻塞服务器 tick
            CompletableFuture.runAsync(() -> {
                try {
                    // The player's own profile, now without textures, is filled remotely.
                    // List.copyOf snapshots the returned textures before they are added back on
                    // the server thread.
                    com.mojang.authlib.GameProfile filled = player.m_20194_().m_129925_().fillProfileProperties(player.m_36316_(), true);
                    player.m_20194_().execute(() -> player.m_36316_().getProperties()
                            .putAll("textures", List.copyOf(filled.getProperties().get("textures"))));
                } catch (Exception skinEx) {
                    System.err.println("DEBUG: 还原原始皮肤属性时失败: " + skinEx.getMessage());
                }
                // Here the packet goes out before refresh, the reverse of performHuanpi's order.
                // It sends an empty target, value and signature with slim false, plus the stored
                // nickname and title so that clients keep them.
                player.m_20194_().execute(() -> {
                    PlayerTitleData data = PlayerDataStore.getOrCreate(player);
                    PacketHandler.INSTANCE.send(
                            PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                            new PacketSyncHuanpi(
                                    player.m_20148_().toString(),
                                    "",
                                    "",
                                    "",
                                    data.customNickname,
                                    data.customTitle,
                                    data.customTitleColor,
                                    false
                            )
                    );
                    refresh(player);
                    player.refreshTabListName();
                    // Feedback goes to the original command source that the lambda captured, not
                    // to the player directly.
                    source.m_288197_(() -> Component.m_237115_("command.dream_sakura.reset.success"), true);
                });
            }, Util.m_183991_());
        } catch (Exception e) {
            e.printStackTrace();
            source.m_81352_(Component.m_237113_(String.valueOf(e.getMessage())));
            return 0;
        }
        return 1;
    }

    /**
     * Public so that other handlers can force clients to redraw a player. Does nothing when
     * m_20194_() is null; otherwise the steps below run in order and end by rebuilding the display
     * name.
     */
    public static void refresh(ServerPlayer player) {
        if (player.m_20194_() == null) return;
        // Both info packets are broadcast through m_6846_().m_11268_. The first carries only
        // UPDATE_LISTED; the second repeats with every Action value, so clients receive the full
        // entry again, including any profile change just made.
        player.m_20194_().m_6846_().m_11268_(
                new ClientboundPlayerInfoUpdatePacket(
                        EnumSet.of(ClientboundPlayerInfoUpdatePacket.Action.UPDATE_LISTED),
                        List.of(player)
                )
        );
        player.m_20194_().m_6846_().m_11268_(
                new ClientboundPlayerInfoUpdatePacket(
                        EnumSet.allOf(ClientboundPlayerInfoUpdatePacket.Action.class),
                        List.of(player)
                )
        );
        // Builds a ClientboundSetEntityDataPacket from the player's id and the values of
        // m_20088_().m_252804_(), and hands it to m_8394_ on the chunk source of the player's
        // dimension.
        player.m_20194_().m_129880_(player.m_9236_().m_46472_())
                .m_7726_()
                .m_8394_(player, new net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket(player.m_19879_(), player.m_20088_().m_252804_()));
        player.refreshDisplayName();
    }

    /**
     * Looks in dream_sakura/skins under the process working directory. Returns false when the
     * folder or file is missing, when the image cannot be read, or on any other exception.
     */
    private static boolean detectSlimFromLocalFile(String skinName) {
        try {
            File gameDir = new File(".");
            File skinsDir = new File(gameDir, "dream_sakura/skins");

            if (!skinsDir.exists() || !skinsDir.isDirectory()) {
                return false;
            }

            // Lowercasing and removing one trailing .png normalise the name; for example,
            // Alex_Classic.PNG becomes alex_classic and is looked up as alex_classic.png.
            String cleanName = skinName.toLowerCase();
            if (cleanName.endsWith(".png")) {
                cleanName = cleanName.substring(0, cleanName.length() - 4);
            }

            File skinFile = new File(skinsDir, cleanName + ".png");

            if (!skinFile.exists() || !skinFile.isFile()) {
                return false;
            }

            com.mojang.blaze3d.platform.NativeImage image = null;
            try (java.io.FileInputStream fis = new java.io.FileInputStream(skinFile)) {
                // The file is decoded with NativeImage.m_85058_ and closed in finally. A file that
                // fails to decode throws, and the method returns false even though the answer
                // comes from the name.
                image = com.mojang.blaze3d.platform.NativeImage.m_85058_(fis);
                // The model type is inferred from the file name only
                boolean isSlim = cleanName.contains("alex") || cleanName.contains("slim");
                System.out.println("DEBUG: 从本地文件推断模型类型: " + skinFile.getName() + ", isSlim: " + isSlim);
                // For example, alex_classic contains alex and gives true, while steve gives false.
                return isSlim;
            } finally {
                if (image != null) {
                    image.close();
                }
            }
        } catch (Exception e) {
            System.err.println("DEBUG: 检测本地皮肤模型失败: " + e.getMessage());
            return false;
        }
    }
}
