/*
 * Carries a map of player config changes from client to server. encode writes each entry as a key
 * string followed by a type tag byte and the value, and decode reads the same layout back. handle
 * then runs on the server thread and applies each entry to the sender's PlayerConfigData, only
 * when they hold the dream-finale item, and saves it to persistent data. A change to flySpeed then
 * takes effect at once, and a change to enableHaloRender refreshes the title and tells tracking
 * clients. Unknown keys are ignored, and a value of the wrong type is logged and skipped for that
 * key alone.
 */
package com.core.dream_sakura.network;

import com.core.dream_sakura.config.PlayerConfigData;
import com.core.dream_sakura.dream_sakura;
import com.core.dream_sakura.events.DreamFinaleEventHandler;
import com.core.dream_sakura.power.DreamSakuraHealthManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class ConfigUpdatePacket {
    /**
     * Keys are config field names; values are expected to be one of the six tagged types below.
     */
    private final Map<String, Object> updates;

    public ConfigUpdatePacket(Map<String, Object> updates) {
        this.updates = updates;
    }

    public static void encode(ConfigUpdatePacket msg, FriendlyByteBuf buf) {
        buf.m_236831_(msg.updates,
            (b, s) -> b.m_130070_(s),
            (b, v) -> {
                // Tags 0 to 5 stand for Boolean, Long, Integer, Double, String and List of
                // strings, and must match the switch in decode.
                if (v instanceof Boolean) { b.writeByte(0); b.writeBoolean((Boolean)v); }
                else if (v instanceof Long) { b.writeByte(1); b.writeLong((Long)v); }
                else if (v instanceof Integer) { b.writeByte(2); b.writeInt((Integer)v); }
                else if (v instanceof Double) { b.writeByte(3); b.writeDouble((Double)v); }
                else if (v instanceof String) { b.writeByte(4); b.m_130070_((String)v); }
                else if (v instanceof List) {
                    b.writeByte(5);
                    @SuppressWarnings("unchecked")
                    List<String> list = (List<String>) v;
                    // The elements are treated as strings and written as a string collection, so
                    // tag 5 always decodes to a list of strings.
                    b.m_236828_(list, (x, s) -> x.m_130070_(s));
                }
            }
        );
    }

    public static ConfigUpdatePacket decode(FriendlyByteBuf buf) {
        Map<String, Object> map = buf.m_236847_(
            FriendlyByteBuf::m_130277_,
            b -> {
                // The tag byte is read before the value because it selects which reader consumes
                // the following bytes.
                byte type = b.readByte();
                return switch (type) {
                    case 0 -> b.readBoolean();
                    case 1 -> b.readLong();
                    case 2 -> b.readInt();
                    case 3 -> b.readDouble();
                    case 4 -> b.m_130277_();
                    case 5 -> b.m_236845_(s -> s.m_130277_());
                    // An unrecognised tag yields a null value for that key.
                    default -> null;
                };
            }
        );
        return new ConfigUpdatePacket(map);
    }

    public static void handle(ConfigUpdatePacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The work is queued onto the main server thread, where player and config state may be
        // changed.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // A packet from a sender without the dream-finale item is ignored as a whole, with
            // nothing applied or saved.
            if (player != null && DreamFinaleEventHandler.hasDreamFinale(player)) {
                PlayerConfigData config = PlayerConfigData.get(player);
                
                // 1. 先更新服务端配置
                msg.updates.forEach((key, value) -> applyUpdate(config, key, value));
                // Saved once after every key is applied, so one write covers the whole batch.
                config.save(player.getPersistentData());
                
                // 2. 立即应用需要即时生效的逻辑（如飞行速度）
                if (msg.updates.containsKey("flySpeed")) {
                    // The value may arrive as any Number; a Double 0.1 becomes 0.1f before it is
                    // passed to m_35943_ and m_6885_ is called.
                    float speed = ((Number) msg.updates.get("flySpeed")).floatValue();
                    player.m_150110_().m_35943_(speed);
                    player.m_6885_();
                }

                // 3. 如果修改了光环渲染配置，立即刷新称号并同步
                if (msg.updates.containsKey("enableHaloRender")) {
                    // 刷新称号
                    DreamSakuraHealthManager.refreshPlayerTitle(player);
                    
                    // 将当前血量和光环状态发送给追踪该玩家的客户端
                    float h = DreamSakuraHealthManager.getDreamSakuraHealth(player);
                    // Read after the updates above, so the synced halo flag is the newly applied
                    // value.
                    boolean halo = config.enableHaloRender;
                    // The registered flag is always sent as true.
                    PacketHandler.sendToClientsTrackingEntity(
                        new EntityDreamHealthSyncPacket(player.m_20148_(), h, true, halo), player);
                }
            }
        });
        // Marked handled immediately; the queued work above runs later on the server thread.
        ctx.get().setPacketHandled(true);
    }

    private static void applyUpdate(PlayerConfigData config, String key, Object value) {
        // A ClassCastException from a mismatched value is caught here, so one bad entry doesn't
        // stop the remaining keys.
        try {
            switch (key) {
                // Numeric keys accept any Number: an Integer 3 for miningSpeedMultiplier becomes
                // 3L, while a Double 2.7 sent for a long field is truncated to 2.
                case "flySpeed": config.flySpeed = ((Number)value).doubleValue(); break;
                case "miningSpeedMultiplier": config.miningSpeedMultiplier = ((Number)value).longValue(); break;
                case "miningIntervalMs": config.miningIntervalMs = ((Number)value).longValue(); break;
                case "dropMultiplier": config.dropMultiplier = ((Number)value).longValue(); break;
                case "enableAutoShoot": config.enableAutoShoot = (Boolean)value; break;
                case "enableHoming": config.enableHoming = (Boolean)value; break;
                case "homingRange": config.homingRange = ((Number)value).longValue(); break;
                case "damageMultiplier": config.damageMultiplier = ((Number)value).longValue(); break;
                case "enableCleanup": config.enableCleanup = (Boolean)value; break;
                case "arrowCount": config.arrowCount = ((Number)value).longValue(); break;
                case "enableMidClickPickBlock": config.enableMidClickPickBlock = (Boolean)value; break;
                case "enableInventoryClone": config.enableInventoryClone = (Boolean)value; break;
                case "skinLayerAlpha": config.skinLayerAlpha = ((Number)value).doubleValue(); break;
                case "huanpiTargetName": config.huanpiTargetName = (String)value; break;
                case "enableHaloRender": config.enableHaloRender = (Boolean)value; break;

                case "activeSkillTargetMode": config.activeSkillTargetMode = (String)value; break;
                case "activeSkillTargetWhitelist":
                    @SuppressWarnings("unchecked")
                    List<String> whitelist = (List<String>)value;
                    // Copied into a new ArrayList so the config does not hold the list object that
                    // came from the packet.
                    config.activeSkillTargetWhitelist = new ArrayList<>(whitelist); break;
                case "activeSkillTargetBlacklist":
                    @SuppressWarnings("unchecked")
                    List<String> blacklist = (List<String>)value;
                    config.activeSkillTargetBlacklist = new ArrayList<>(blacklist); break;
            }

        } catch (Exception e) {
            // Logs the key and exception; fields already set by earlier keys keep their new
            // values.
            dream_sakura.LOGGER.error("Failed to apply config update for key: {}", key, e);
        }
    }
}
