/*
 * Creates damage sources of the dream_sakura:dream_sakura damage type and applies that damage by
 * writing health directly instead of passing the amount through the normal hurt call.
 * applyDreamSakuraDamage caps and throttles hits on targets that are protected and registered with
 * DreamSakuraHealthManager, using a static concurrent per-UUID map of invulnerability windows that
 * grow exponentially. It sends a light-spike packet when the attacker wears the finale curio, then
 * sets the target's health, calls DsSetDead, debits the separate DreamSakuraHealthManager pool, or
 * updates heal negation in DreamSakuraAttackManager. The map is shared by all calls and is pruned
 * only by cleanupExpiredInvulnerabilityData.
 */
package com.core.dream_sakura.power;

import com.core.dream_sakura.client.LightSpikeDamageEventHandler;
import com.core.dream_sakura.client.LightSpikeSpawnPacket;
import com.core.dream_sakura.config.DreamSakuraConfig;
import com.core.dream_sakura.items.RegistryItem;
import com.core.dream_sakura.network.PacketHandler;
import com.core.dream_sakura.util.EntityUtil;
import com.core.dream_sakura.util.OtherHelper;

import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import net.eca.api.EcaAPI;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.PacketDistributor;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public class DreamSakuraDamageSource extends DamageSource {
    /**
     * Keyed by target UUID; an entry is created on the first checked hit and stays until
     * cleanupExpiredInvulnerabilityData removes it.
     */
    private static final ConcurrentHashMap<UUID, InvulnerabilityData> invulnerabilityMap = new ConcurrentHashMap<>();

    // 无敌时间数据结构
    private static class InvulnerabilityData {
        /**
         * Wall-clock milliseconds from currentTimeMillis, not game ticks.
         */
        private long invulnerableUntil = 0;
        /**
         * Epoch seconds, used both for counting hits per second and for judging an entry's age
         * during cleanup.
         */
        private long lastDamageSecond = 0;
        private int damageCountInSecond = 0;

        public boolean isInvulnerable(long currentTime) {
            return currentTime < invulnerableUntil;
        }

        /**
         * Called for every checked hit, including hits blocked while invulnerable, so a blocked
         * hit still lengthens the window: the new duration is added to whichever is later, the
         * current end or now.
         */
        public void recordDamage(long currentTime) {
            long currentSecond = currentTime / 1000;

            // Counting follows whole seconds of the clock, so two hits 10 ms apart on either side
            // of a second boundary reset the count to 1.
            if (currentSecond != lastDamageSecond) {
                // 新的一秒，重置计数
                lastDamageSecond = currentSecond;
                damageCountInSecond = 1;
            } else {
                // 同一秒内，增加计数
                damageCountInSecond++;
            }

            // 计算无敌时间（指数增长）
            int invulnerabilityTicks = (int) Math.pow(2, damageCountInSecond);
            // At 50 ms per tick the window is 2^count ticks: the first hit in a second gives 100
            // ms, the second 200 ms, the third 400 ms; from count 31 up the double-to-int cast
            // stays at Integer.MAX_VALUE.
            long invulnerabilityDuration = invulnerabilityTicks * 50L; // 转换为毫秒

            // 更新无敌结束时间
            invulnerableUntil = Math.max(invulnerableUntil, currentTime) + invulnerabilityDuration;
        }
    }

    private final Entity attacker;
    private final ItemStack weapon;
    /**
     * Holds the amount after the damage cap, so it can be lower than the value the caller first
     * asked for.
     */
    private final float originalDamage;

    public DreamSakuraDamageSource(Holder<DamageType> damageType, Entity attacker, ItemStack weapon, float originalDamage) {
        super(damageType);
        this.attacker = attacker;
        this.weapon = weapon;
        this.originalDamage = originalDamage;
    }

    public ItemStack getWeapon() {
        return weapon;
    }

    public float getOriginalDamage() {
        return originalDamage;
    }

    /**
     * m_7640_ and m_7639_ both return attacker, so callers of either accessor get the same entity.
     */
    @Override
    public Entity m_7640_() {
        return attacker;
    }

    @Override
    public Entity m_7639_() {
        return attacker;
    }

    public boolean m_7986_() {
        return false;
    }

    public boolean m_19390_() {
        return false;
    }

    // 从 damage type 注册表获取梦樱伤害类型并创建伤害源
    public static DamageSource dreamSakura(Entity attacker, ItemStack weapon, float originalDamage) {
        // The registry is read from the attacker's level on every call, so a damage type must be
        // registered under dream_sakura:dream_sakura there; m_246971_ resolves the holder for that
        // key.
        Registry<DamageType> reg = attacker.m_9236_().m_9598_().m_175515_(Registries.f_268580_);
        ResourceKey<DamageType> key = ResourceKey.m_135785_(
                Registries.f_268580_,
                new ResourceLocation("dream_sakura", "dream_sakura")
        );
        Holder<DamageType> holder = reg.m_246971_(key);
        return new DreamSakuraDamageSource(holder, attacker, weapon, originalDamage);
    }

    public static DamageSource dreamSakura(Entity attacker, float originalDamage) {
        // Uses the stack constant f_41583_ as the weapon.
        return dreamSakura(attacker, ItemStack.f_41583_, originalDamage);
    }

    public static void applyDreamSakuraDamage(Entity attacker, LivingEntity target, float amount, ItemStack weapon) {
        // Turns on heal negation, revive ban and the invulnerability check.
        applyDreamSakuraDamage(attacker, target, amount, weapon, true, true, true);
    }

    public static void applyDreamSakuraDamage(Entity attacker, LivingEntity target, float amount, ItemStack weapon, boolean applyHealNegation, boolean applyReviveBan) {
        applyDreamSakuraDamage(attacker, target, amount, weapon, applyHealNegation, applyReviveBan, true);
    }

    /**
     * The protection, cap and invulnerability steps apply only when the target has a UUID, passes
     * isDreamFinaleProtectedEntity and is registered with DreamSakuraHealthManager; every other
     * target goes straight to the health write.
     */
    public static void applyDreamSakuraDamage(Entity attacker, LivingEntity target, float amount, ItemStack weapon, boolean applyHealNegation, boolean applyReviveBan, boolean checkInvulnerability) {
        // 应用伤害上限
        if (target.m_20148_() != null && isDreamFinaleProtectedEntity(target)) {
            if (DreamSakuraHealthManager.isRegistered(target.m_20148_())) {
                // Example: with a limit of 10, a 50 hit becomes 10, and every later step, the
                // damage source included, uses 10.
                float damageLimit = (float) DreamSakuraConfig.getDreamSakuraDamageLimitSafely();
                if (amount > damageLimit) {
                    amount = damageLimit;
                }
            }
        }

        // 无敌检查（仅对梦幸凭依者生效）
        if (checkInvulnerability && target.m_20148_() != null && isDreamFinaleProtectedEntity(target)) {
            if (DreamSakuraHealthManager.isRegistered(target.m_20148_())) {
                long currentTime = System.currentTimeMillis();
                InvulnerabilityData invulData = invulnerabilityMap.computeIfAbsent(target.m_20148_(), k -> new InvulnerabilityData());

                // A blocked hit returns before the packet and any health change, yet it still
                // extends the window through recordDamage.
                if (invulData.isInvulnerable(currentTime)) {
                    // 记录伤害但不造成实际伤害
                    invulData.recordDamage(currentTime);
                    return;
                }

                // 记录实际伤害
                invulData.recordDamage(currentTime);
            }
        }

        boolean wasHealNegated = DreamSakuraAttackManager.isHealNegated(target);
        // Both values are read before the hit, so the branches below compare against health from
        // before the hit. The block after this sends LightSpikeSpawnPacket to players tracking the
        // target and marks its id for this tick, only when f_46443_ is false and the attacker is a
        // LivingEntity holding the finale curio.
        float originalHealth = EntityUtil.DsGetHealth(target);

        // 检查攻击者是否装备dream_finale
        if (!target.m_9236_().f_46443_ && attacker instanceof LivingEntity livingAttacker && hasDreamFinaleCurioFromEntity(livingAttacker)) {
            // 发送光刺包
            PacketHandler.INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> target),
                    new LightSpikeSpawnPacket(target.m_19879_(), amount, 1));
            // 标记此刻已发送
            LightSpikeDamageEventHandler.markSentThisTick(target.m_19879_());
        }

        // 根据生命值状态决定伤害处理方式
        if (isAbnormalHealth(originalHealth)) {
            // 生命值异常，直接触发死亡事件
            if (applyReviveBan) applyEcaSpawnBan(target);
            // NaN, infinite or negative health skips the zero-damage hurt call and leads straight
            // to DsSetDead; the revive ban, if asked for, is applied first.
            EntityUtil.DsSetDead(target, dreamSakura(attacker, weapon, amount));
        } else {
            // 先以0伤害触发MC的受伤处理
            target.m_6469_(dreamSakura(attacker, weapon, amount), 0.0f);

            // 设置预期的生命值
            float expectedHealth = originalHealth - amount;
            // The hurt call above passes 0, then health is written directly. Example: 20 health
            // minus 25 gives -5, which takes the death branch.
            EntityUtil.DsSetHealth(target, expectedHealth);

            // 生命值归零则死亡
            if (expectedHealth <= 0f) {
                if (applyReviveBan) applyEcaSpawnBan(target);
                EntityUtil.DsSetDead(target, dreamSakura(attacker, weapon, amount));
            } else {
                // 联动梦幸凭依生命值
                if (target.m_20148_() != null && isDreamFinaleProtectedEntity(target)
                        && DreamSakuraHealthManager.isRegistered(target.m_20148_())) {
                    // Registered protected targets also lose the amount from their separate pool.
                    // Example: pool 30, hit 10 leaves 20, and DsSetDead runs once the pool reaches
                    // 0 even while normal health stays above 0. Heal negation is never touched in
                    // this branch.
                    float currentHealth = DreamSakuraHealthManager.getDreamSakuraHealth(target.m_20148_());
                    float newHealth = currentHealth - amount;
                    DreamSakuraHealthManager.setDreamSakuraHealth(target.m_20148_(), newHealth);
                    if (newHealth <= 0) {
                        EntityUtil.DsSetDead(target, dreamSakura(attacker, weapon, amount));
                    }
                } else {
                    // 处理回复禁用
                    if (applyHealNegation) {
                        // A new negation is set at the new health; without that flag only a
                        // negation already active before the hit is moved down to the new health.
                        DreamSakuraAttackManager.setHealNegation(target, expectedHealth);
                    } else if (wasHealNegated) {
                        // 更新回复禁用状态的目标生命值
                        DreamSakuraAttackManager.updateHealNegationHealth(target, expectedHealth);
                    }
                }
            }
        }
    }

    // 清理过期的无敌时间数据
    public static void cleanupExpiredInvulnerabilityData() {
        long currentTime = System.currentTimeMillis();
        invulnerabilityMap.entrySet().removeIf(entry -> {
            InvulnerabilityData data = entry.getValue();
            // lastDamageSecond is in seconds, so it is scaled to milliseconds. Example: last
            // second 1000 means 1,000,000 ms, and the entry is removed once the clock passes
            // 1,010,000.
            return currentTime - data.lastDamageSecond * 1000 > 10000;
        });
    }

    // 获取剩余无敌时间
    public static long getRemainingInvulnerabilityTime(UUID entityUUID) {
        if (entityUUID == null) return 0;
        InvulnerabilityData data = invulnerabilityMap.get(entityUUID);
        if (data == null) return 0;

        long currentTime = System.currentTimeMillis();
        // Milliseconds left in the window, or 0 when the UUID is null, has no entry, or the window
        // has already passed.
        return Math.max(0, data.invulnerableUntil - currentTime);
    }

    // 判断生命值是否异常
    private static boolean isAbnormalHealth(float health) {
        // Exactly 0 does not count as abnormal and takes the normal path.
        return Float.isNaN(health) || Float.isInfinite(health) || health < 0;
    }

    private static void applyEcaSpawnBan(LivingEntity target) {
        if (target == null || target instanceof Player) return;
        if (!(target.m_9236_() instanceof ServerLevel serverLevel)) return;
        // A negative configured time is clamped to 0, and 0 means no ban; players and levels that
        // are not ServerLevel are skipped above.
        int banSeconds = Math.max(0, DreamSakuraConfig.getDreamSakuraReviveBanTimeSafely());
        if (banSeconds <= 0) return;
        EcaAPI.banSpawn(serverLevel, target.m_6095_(), banSeconds);
    }

    // 检查目标是否装备梦幸凭依
    private static boolean isDreamFinaleProtectedEntity(LivingEntity target) {
        // A player counts as protected with the curio equipped or with any positive pool health; a
        // non-player only with the item in its halo slot.
        if (target instanceof Player player) {
            return hasDreamFinaleCurio(player) || DreamSakuraHealthManager.getDreamSakuraHealth(player) > 0;
        }
        // 非玩家实体，检查Curios光环槽
        return OtherHelper.hasCuriosItem(target, "halo", "dream_sakura:dream_finale");
    }

    private static boolean hasDreamFinaleCurio(Player player) {
        // The flag is an AtomicBoolean because the lambdas cannot assign a local. The inner return
        // only ends the current slot group's lambda, so forEach still visits the other groups.
        AtomicBoolean hasCurio = new AtomicBoolean(false);
        Optional<ICuriosItemHandler> curiosHandler = CuriosApi.getCuriosInventory(player).resolve();
        curiosHandler.ifPresent(handler -> handler.getCurios().forEach((id, handlerData) -> {
            for (int i = 0; i < handlerData.getStacks().getSlots(); i++) {
                ItemStack stack = handlerData.getStacks().getStackInSlot(i);
                if (stack.m_41720_() == RegistryItem.DREAM_FINALE.get()) {
                    hasCurio.set(true);
                    return;
                }
            }
        }));
        return hasCurio.get();
    }

    private static boolean hasDreamFinaleCurioFromEntity(LivingEntity entity) {
        // Checks the attacker side; an entity without a curios inventory gives false.
        return CuriosApi.getCuriosInventory(entity).resolve().map(handler ->
                handler.findFirstCurio(RegistryItem.DREAM_FINALE.get()).isPresent()
        ).orElse(false);
    }
}
