// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.LivingEntity (dream_sakura host): health, damage with the
// invulnerability window, death, effects, attributes and hands, with Forge's hooks (LivingTickEvent, LivingDamageEvent).
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private float health;
    public int f_20919_; // deathTime
    protected boolean f_20890_; // dead
    protected float f_20898_; // lastHurt
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private ItemStack mainHand = ItemStack.f_41583_;
    private ItemStack offHand = ItemStack.f_41583_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(host.DefaultAttributes.forType(type));
        this.health = m_21233_();
        this.m_6210_();
    }

    public AttributeMap m_21204_() { return attributes; }
    @Nullable public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }
    public double m_21133_(Attribute attribute) { return attributes.m_22146_(attribute).m_22135_(); }

    public float m_21223_() { return health; }
    public void m_21153_(float health) { this.health = Math.max(0.0F, Math.min(health, m_21233_())); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public boolean m_21224_() { return m_21223_() <= 0.0F; }
    @Override public boolean m_6084_() { return !m_213877_() && m_21223_() > 0.0F; }
    public void m_5634_(float amount) { // heal: Forge's LivingHealEvent may change or cancel it
        LivingHealEvent event = new LivingHealEvent(this, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        if (m_21223_() > 0.0F) m_21153_(m_21223_() + event.getAmount());
    }

    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        if (f_19802_ > 0) --f_19802_;
        if (m_21224_() && !m_9236_().m_5776_()) m_6153_();
        m_8107_();
        m_21217_();
    }

    /** aiStep: the host moves nothing by itself. */
    public void m_8107_() {}

    protected void m_21217_() { // tickEffects
        activeEffects.values().removeIf(e -> !e.m_19552_(this));
    }

    public void m_6153_() { // tickDeath
        ++this.f_20919_;
        if (this.f_20919_ >= 20 && !m_213877_()) m_146870_();
    }

    /**
     * Skips vanilla's LivingAttackEvent and invulnerability checks; inside the window a hit of 5
     * after one of 3 lands only 2.
     */
    public boolean m_6469_(DamageSource source, float amount) { // hurt: within the invulnerability frames only the excess lands
        if (m_9236_().m_5776_() || m_21224_()) return false;
        if (this.f_19802_ > 10) {
            if (amount <= this.f_20898_) return false;
            m_6475_(source, amount - this.f_20898_);
        } else {
            this.f_19802_ = 20;
            m_6475_(source, amount);
        }
        this.f_20898_ = amount;
        if (m_21224_()) m_6667_(source);
        return true;
    }

    /**
     * Posts only LivingDamageEvent: vanilla's LivingHurtEvent and its armour, resistance and
     * absorption reductions are not applied, so the raw amount comes off health.
     */
    protected void m_6475_(DamageSource source, float amount) { // actuallyHurt
        LivingDamageEvent event = new LivingDamageEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        amount = event.getAmount();
        if (amount != 0.0F) m_21153_(m_21223_() - amount);
    }

    /**
     * Only sets the dead flag; vanilla also posts LivingDeathEvent and drops loot.
     */
    public void m_6667_(DamageSource source) { // die
        if (m_213877_() || this.f_20890_) return;
        this.f_20890_ = true;
    }

    /** kill(): vanilla /kill hurts with genericKill for Float.MAX_VALUE. */
    public void m_6074_() { m_6469_(m_9236_().m_269111_().m_287172_(), Float.MAX_VALUE); }

    // effects
    public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); }
    public boolean m_7292_(MobEffectInstance instance) { return m_147207_(instance, null); }
    /**
     * Always replaces any instance of the same effect and returns true; vanilla checks whether the
     * effect applies and merges with the existing instance.
     */
    public boolean m_147207_(MobEffectInstance instance, @Nullable Entity source) {
        activeEffects.put(instance.m_19544_(), instance);
        return true;
    }
    public void m_147215_(MobEffectInstance instance, @Nullable Entity source) { activeEffects.put(instance.m_19544_(), instance); } // forceAddEffect
    public boolean m_21195_(MobEffect effect) { return activeEffects.remove(effect) != null; }
    public boolean m_21219_() {
        boolean any = !activeEffects.isEmpty();
        activeEffects.clear();
        return any;
    }
    /**
     * Ignores the item and clears every effect, unlike Forge, which removes only the effects that
     * the item cures.
     */
    public boolean curePotionEffects(ItemStack curativeItem) { return m_21219_(); }

    // hands
    public ItemStack m_21205_() { return mainHand; }
    public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? m_21205_() : offHand; }
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack; else offHand = stack;
    }
}
