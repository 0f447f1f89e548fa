/*
 * Spawns a slash effect when a living attacker damages something while holding the item with id
 * REQUIRED_ITEM in the main hand. Per attacker UUID, a shared ConcurrentHashMap records the time
 * of the last slash. Any damage within COOLDOWN_MS of that time is ignored. The effect is placed
 * 1.5 blocks along the attacker's facing from eye height, with three random rotations. A
 * SlashEffectPacket with that data goes to players tracking the attacker and to the attacker
 * itself, only from the non-client side.
 */
package com.core.dream_sakura.events;

import com.core.dream_sakura.network.PacketHandler;
import com.core.dream_sakura.network.SlashEffectPacket;

import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "dream_sakura", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SlashAttackEventHandler {

    private static final Random random = new Random();
    /**
     * 指定物品 ID
     */
    private static final String REQUIRED_ITEM = "ciorast_miku_supreme:tlipoca";

    /**
     * 记录每个攻击者（按 UUID）上次触发刀光的时间
     */
    private static final Map<UUID, Long> lastSlashTime = new ConcurrentHashMap<>();
    /**
     * 冷却时长 (毫秒)
     */
    private static final long COOLDOWN_MS = 100;

    /**
     * 验证实体主手是否拿着指定物品
     */
    private static boolean hasRequiredItem(LivingEntity entity) {
        // 检查主手
        ItemStack mainHand = entity.m_21205_();
        // An empty main hand returns false before the registry lookup. Otherwise the item's
        // registry key string must equal REQUIRED_ITEM exactly.
        return !mainHand.m_41619_()
                && Objects.requireNonNull(ForgeRegistries.ITEMS.getKey(mainHand.m_41720_()))
                .toString().equals(REQUIRED_ITEM);
    }

    /**
     * 监听实体受到伤害事件
     * 攻击者持有指定物品且不在冷却中时生成刀光特效
     */
    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        // 获取攻击者
        LivingEntity attacker = (event.getSource().m_7639_() instanceof LivingEntity) ? (LivingEntity) event.getSource().m_7639_() : null;
        if (attacker == null) return;

        // 物品持有校验 (严格限定指定物品才触发刀光)
        if (!hasRequiredItem(attacker)) {
            return;
        }

        // 攻速冷却校验 (防多目标判定导致的单次挥砍多次触发刀光)
        long currentTime = System.currentTimeMillis();
        UUID attackerId = attacker.m_20148_();
        Long lastTime = lastSlashTime.get(attackerId);
        // With a cooldown of 100 ms, a second hit 50 ms after a slash is skipped, but a hit 100 ms
        // later passes because the check is strictly less than.
        if (lastTime != null && (currentTime - lastTime) < COOLDOWN_MS) {
            return;
        }
        // The timestamp is recorded before the side check below, so it is stored even on a call
        // that sends no packet.
        lastSlashTime.put(attackerId, currentTime);

        double x = attacker.m_20185_();
        // The base point is at the attacker's eye height: m_20186_ plus m_20192_.
        double y = attacker.m_20186_() + attacker.m_20192_();
        double z = attacker.m_20189_();

        // 获取玩家朝向（yaw 为水平旋转，pitch 为垂直旋转）
        float yaw = attacker.m_146908_();
        float pitch = attacker.m_146909_();

        // 计算特效相对于玩家身体的偏移量（生成在前方 1.5 格、和 Y 轴略微下方）
        double offsetX = -Math.sin(Math.toRadians(yaw)) * Math.cos(Math.toRadians(pitch)) * 1.5;
        double offsetZ = Math.cos(Math.toRadians(yaw)) * Math.cos(Math.toRadians(pitch)) * 1.5;
        // With yaw and pitch both 0, the offsets are X 0, Z 1.5 and Y -0.3. With pitch 90 the
        // cosine term is 0, so X and Z become 0 and Y becomes -1.8.
        double offsetY = -Math.sin(Math.toRadians(pitch)) * 1.5 - 0.3;

        // 特效生成位置（始终跟随玩家）
        double slashX = x + offsetX;
        double slashY = y + offsetY;
        double slashZ = z + offsetZ;

        // 随机生成旋转角度（0-360度）
        float rotationX = random.nextFloat() * 360.0F;
        // Each rotation is uniform in [0, 360) because nextFloat returns values in [0, 1).
        float rotationY = random.nextFloat() * 360.0F;
        float rotationZ = random.nextFloat() * 360.0F;

        // 仅在服务端发送网络包同步特效
        if (!attacker.m_9236_().f_46443_) {
            // The packet carries the already-offset position, so receivers need no further offset
            // math.
            SlashEffectPacket packet = new SlashEffectPacket(slashX, slashY, slashZ, rotationX, rotationY, rotationZ);
            // 只发送给跟踪此实体的玩家和自己
            PacketHandler.INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> attacker), packet);
        }
    }
}
