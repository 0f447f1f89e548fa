/*
 * Runs on the server for every LivingDamageEvent of at least 0.1 damage and sends
 * LightSpikeSpawnPacket to clients tracking the hurt entity and to the entity itself. The spike
 * type comes from the attacker: one of two fixed player UUIDs, a type stored in a non-player
 * attacker's persistent data, or the owner UUID found in a mob's saved NBT, which is then cached
 * in its persistent data. markSentThisTick lets other code suppress that attacker-based packet for
 * the next hit on an entity. The Tlipoca main-hand check still applies on every hit with a living
 * attacker.
 */
package com.core.dream_sakura.client;

import com.core.dream_sakura.network.PacketHandler;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 光刺伤害事件处理器
 * 监听Forge的LivingDamageEvent，实体受到伤害时按攻击者向客户端发送光刺粒子包
 */
@Mod.EventBusSubscriber(modid = "dream_sakura", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class LightSpikeDamageEventHandler {

    /**
     * Players with this UUID, or mobs owned by it, produce spike type 2.
     */
    private static final UUID MIKU = UUID.fromString("85f1b302-9b3b-4a55-a4d2-cfffec87061a");

    /**
     * Players with this UUID, or mobs owned by it, produce spike type 1.
     */
    private static final UUID CIORAST = UUID.fromString("c3783bb8-677a-40f1-9955-e04a2ba3f402");
    
    // 记录已发送过粒子包的实体ID（下次受伤时跳过按攻击者发送的粒子包）
    private static final Map<Integer, Integer> SENT_THIS_TICK = new ConcurrentHashMap<>();
    
    /**
     * 标记实体已发送粒子包
     */
    public static void markSentThisTick(int entityId) {
        // The stored value is never read, only whether the key is present. Marking the same entity
        // twice before its next hit still suppresses only one packet.
        SENT_THIS_TICK.put(entityId, 1);
    }

    
    /**
     * 监听实体受伤事件
     */
    @SubscribeEvent(priority = EventPriority.NORMAL)
    public static void onLivingDamage(LivingDamageEvent event) {
        // 只在服务端处理
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }
        
        float actualDamage = event.getAmount();
        // Hits below 0.1 are ignored before any mark is consumed, so a pending mark survives them.
        if (actualDamage < 0.1f) return;
        
        LivingEntity target = event.getEntity();
        int targetId = target.m_19879_();
        
        SENT_THIS_TICK.remove(-1);
        // 取出并清除该实体的已发送标记
        boolean alreadySent = SENT_THIS_TICK.remove(targetId) != null;
        
        // Damage with no living attacker sends nothing, and any pending mark has already been
        // cleared above.
        if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
            // 未被标记时按攻击者决定光刺类型
            if (!alreadySent) {
                int spikeType = 0;
                if (attacker instanceof Player player) {
                    if (player.m_20148_().equals(MIKU)) {
                        spikeType = 2;
                    } else if (player.m_20148_().equals(CIORAST)) {
                        spikeType = 1;
                    }
                } else {
                    // 检查NBT标记或主人的NBT
                    if (attacker.getPersistentData().m_128471_("dream_sakura_light_spike")) {
                        spikeType = attacker.getPersistentData().m_128451_("dream_sakura_light_spike_type");
                        // A flagged attacker whose stored type reads as 0 falls back to type 2.
                        if (spikeType == 0) {
                            spikeType = 2;
                        }
                    } else if (attacker instanceof Mob) {
                        Mob mob = (Mob)attacker;
                        int type = getOwnerSpikeType(mob);
                        if (type > 0) {
                            spikeType = type;
                            // Writing the flag and type here lets later hits by the same mob take
                            // the persistent-data branch instead of serialising its NBT again. A
                            // mob with no known owner is not flagged and is checked again on every
                            // hit.
                            attacker.getPersistentData().m_128379_("dream_sakura_light_spike", true);
                            attacker.getPersistentData().m_128405_("dream_sakura_light_spike_type", type);
                        }
                    }
                }
                // Other players and unflagged attackers leave spikeType at 0 and send nothing from
                // this block.
                if (spikeType > 0) {
                    PacketHandler.INSTANCE.send(
                        PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> target),
                        new LightSpikeSpawnPacket(targetId, actualDamage, spikeType)
                    );
                }
            }
            
            // Tlipoca 武器检测（独立于上面的逻辑，永远都要执行）
            if (checkTlipocaWeapon(attacker)) {
                // 武器攻击，触发类型 3 光刺
                PacketHandler.INSTANCE.send(
                    PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> target),
                    new LightSpikeSpawnPacket(targetId, actualDamage, 3)
                );
            }
        }
    }
    


    
    /**
     * 获取生物主人的光刺类型 (用于召唤物)
     */
    private static int getOwnerSpikeType(Mob mob) {
        // Looks for the owner UUID in three NBT forms and stops at the first that yields one: a
        // four-int "Owner" array, then an "owner" string, then an "owner" string inside the
        // "auto-serial" compound. It returns 2 or 1 for the two known UUIDs, and 0 for any other
        // owner, no owner, or any exception.
        try {
            CompoundTag nbt = mob.m_20240_(new CompoundTag());
            UUID owner = null;
            if (nbt.m_128441_("Owner")) {
                int[] o = nbt.m_128465_("Owner");
                if (o.length == 4) {
                    // Packs the ints big-endian into two longs, masking the low halves so their
                    // sign bits don't spread. For example, {0, 1, 0, 2} gives most-significant
                    // bits 1 and least-significant bits 2.
                    owner = new UUID((long)o[0] << 32 | (o[1] & 0xFFFFFFFFL), (long)o[2] << 32 | (o[3] & 0xFFFFFFFFL));
                }
            }
            if (nbt.m_128441_("owner") && owner == null) {
                // A string that isn't a valid UUID is ignored, and the next form is tried.
                try { owner = UUID.fromString(nbt.m_128461_("owner")); } catch (IllegalArgumentException e) {}
            }
            if (nbt.m_128441_("auto-serial") && owner == null) {
                CompoundTag inner = nbt.m_128469_("auto-serial");
                if (inner.m_128441_("owner")) {
                    try { owner = UUID.fromString(inner.m_128461_("owner")); } catch (IllegalArgumentException e) {}
                }
            }
            
            if (owner == null) return 0;
            if (owner.equals(MIKU)) return 2;
            if (owner.equals(CIORAST)) return 1;
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }
    
    /**
     * 检测是否使用了 Tlipoca 武器
     */
    private static boolean checkTlipocaWeapon(LivingEntity entity) {
        // 检测主手
        ItemStack mainHandItem = entity.m_21205_();
        if (mainHandItem.m_41619_()) {
            return false;
        }
        
        // 检查是否为 ciorast_miku_supreme:tlipoca
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(mainHandItem.m_41720_());
        // Only an exact match on the registry key ciorast_miku_supreme:tlipoca counts; an item
        // with no key returns false.
        return itemId != null && itemId.toString().equals("ciorast_miku_supreme:tlipoca");
    }
}
