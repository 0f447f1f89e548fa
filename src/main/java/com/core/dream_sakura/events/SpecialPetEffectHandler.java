package com.core.dream_sakura.events;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 特殊宠物标记处理器
 * <p>
 * 生物加入世界时根据其主人 UUID 判断是否为特权宠物，并在 PersistentData 中写入标记。
 *
 * <p>属性键说明：
 * <ul>
 *   <li>{@code Owner: IntArray(4)} — 主属性键，存储 Minecraft 原版格式的 owner UUID</li>
 *   <li>{@code owner: String} — 辅助键</li>
 *   <li>{@code auto-serial.owner: String} — 封装键，当上两个不存在时使用</li>
 * </ul>
 *
 * <p>检测策略：先查主属性 {@code Owner}，若不存在再查辅助 {@code owner}，最后查 {@code auto-serial.owner}。
 */
@Mod.EventBusSubscriber(modid = "dream_sakura", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SpecialPetEffectHandler {

    /** 特权主人（类型 2） */
    private static final UUID MIKU = UUID.fromString("85f1b302-9b3b-4a55-a4d2-cfffec87061a");
    /** 特权主人（类型 1） */
    private static final UUID CIORAST = UUID.fromString("c3783bb8-677a-40f1-9955-e04a2ba3f402");

    /**
     * 实体加入世界时检测：若为特权主人的生物则写入标记。
     * <p>
     * 检测通过服务器任务延后执行。
     */
    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Only server levels get past this line, so the cast to ServerLevel below holds.
        if (event.getLevel().f_46443_) return; // 仅处理服务器
        if (!(event.getEntity() instanceof Mob mob)) return;

        // 延后到服务器任务中执行
        ServerLevel serverLevel = (ServerLevel) event.getLevel();
        // The task runs later than the join event, so the mob is checked again when it runs.
        serverLevel.m_7654_().execute(() -> {
            if (!mob.m_6084_()) return;

            // 检查 owner 并设置标记
            int ownerType = getOwnerLightSpikeType(mob);
            if (ownerType > 0) {
                applySpecialEffects(mob, ownerType);
            }
        });
    }

    /**
     * 取得生物的 owner 类型。
     * <p>
     * 优先级：主属性 {@code Owner} &rarr; 辅助 {@code owner} &rarr; 封装 {@code auto-serial.owner}。
     *
     * @return 0=非特权, 1、2=特权主人类型
     */
    private static int getOwnerLightSpikeType(Mob mob) {
        // Any exception while reading the tag makes the mob count as not privileged (0).
        try {
            CompoundTag tag = mob.m_20240_(new CompoundTag());
            UUID ownerUUID = null;

            // === 1. 主键：Minecraft 原版格式 Owner IntArray(4) ===
            if (tag.m_128441_("Owner")) {
                int[] ownerArray = tag.m_128465_("Owner");
                // Arrays of any other length are ignored, and the next key is tried.
                if (ownerArray.length == 4) {
                    // Four ints are joined into two longs, high word first, and the mask stops the
                    // low int from sign-extending. For example, ints 0 and -1 give most =
                    // 0x00000000FFFFFFFF, not -1.
                    long most = ((long) ownerArray[0] << 32) | ((long) ownerArray[1] & 0xFFFFFFFFL);
                    long least = ((long) ownerArray[2] << 32) | ((long) ownerArray[3] & 0xFFFFFFFFL);
                    ownerUUID = new UUID(most, least);
                }
            }

            // === 2. 辅助键：String 格式 owner ===
            if (tag.m_128441_("owner") && ownerUUID == null) {
                // A string that is not a valid UUID is ignored, and lookup moves on to the next
                // key.
                try {
                    ownerUUID = UUID.fromString(tag.m_128461_("owner"));
                } catch (IllegalArgumentException ignored) {}
            }

            // === 3. 封装键：auto-serial.owner ===
            if (tag.m_128441_("auto-serial") && ownerUUID == null) {
                CompoundTag serialTag = tag.m_128469_("auto-serial");
                if (serialTag.m_128441_("owner")) {
                    try {
                        ownerUUID = UUID.fromString(serialTag.m_128461_("owner"));
                    } catch (IllegalArgumentException ignored) {}
                }
            }

            // Later keys are read only while no UUID has been found. The first valid key therefore
            // wins, even when its owner is not privileged.
            if (ownerUUID == null) return 0;
            if (ownerUUID.equals(MIKU)) return 2;
            if (ownerUUID.equals(CIORAST)) return 1;
            return 0;
        } catch (Exception e) {
            return 0; // 属性读取失败时视为非特权
        }
    }

    /**
     * 为特权宠物写入标记。
     * <p>
     * 通过在 PersistentData 中标记来供其他事件处理器识别：
     * <ul>
     *   <li>{@code dream_sakura_light_spike=true} 表示特权宠物</li>
     *   <li>{@code dream_sakura_light_spike_type} 表示主人类型（1 或 2）</li>
     * </ul>
     */
    private static void applySpecialEffects(Mob mob, int ownerType) {
        // Both values are rewritten on every qualifying join, and this handler never clears them
        // for mobs that stop qualifying.
        mob.getPersistentData().m_128379_("dream_sakura_light_spike", true);
        mob.getPersistentData().m_128405_("dream_sakura_light_spike_type", ownerType);
    }
}
