// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Player (dream_sakura host): profile, abilities,
// inventory and menu, display name (Forge's refreshDisplayName), entity interaction with Forge's EntityInteract hook.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Abilities abilities = new Abilities();
    private final Inventory inventory = new Inventory(this);
    public final InventoryMenu f_36095_; // inventoryMenu
    public AbstractContainerMenu f_36096_; // containerMenu
    private Component displayname;

    public Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = profile;
        this.uuid = profile.getId();
        this.f_36095_ = new InventoryMenu(inventory);
        this.f_36096_ = f_36095_;
    }

    @Override public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    public GameProfile m_36316_() { return gameProfile; }
    public Abilities m_150110_() { return abilities; }
    public Inventory m_150109_() { return inventory; }
    public abstract boolean m_7500_(); // isCreative
    @Override public abstract boolean m_5833_();
    public void m_6885_() {} // onUpdateAbilities
    public void m_5661_(Component message, boolean actionBar) {} // displayClientMessage

    @Override public Component m_7755_() { return Component.m_237113_(gameProfile.getName()); }
    @Override public Component m_5446_() { // getDisplayName
        if (displayname == null) refreshDisplayName();
        return displayname.m_6881_();
    }
    /**
     * Forge posts PlayerEvent.NameFormat here to build the name; this stub just copies the profile
     * name.
     */
    public void refreshDisplayName() { this.displayname = m_7755_(); }

    @Override public ItemStack m_21205_() { return inventory.m_36056_(); }
    @Override public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.m_6836_(inventory.f_35977_, stack); else super.m_21008_(hand, stack);
    }

    /**
     * Vanilla gives SWIMMING its own 0.6 by 0.6 size and 0.4 eye height; here every pose but
     * crouching takes the standing size and 1.62.
     */
    @Override public EntityDimensions m_6972_(Pose pose) {
        return pose == Pose.CROUCHING ? EntityDimensions.m_20395_(0.6F, 1.5F) : super.m_6972_(pose);
    }
    @Override protected float m_6380_(Pose pose, EntityDimensions dims) { return pose == Pose.CROUCHING ? 1.27F : 1.62F; }
    @Override public double m_6049_() { return -0.35D; } // getMyRidingOffset

    @Override public boolean m_6469_(DamageSource source, float amount) {
        if (abilities.f_35934_ && !source.m_276093_(DamageTypes.f_286979_)) return false; // invulnerable unless genericKill
        return super.m_6469_(source, amount);
    }

    /** interactOn: Forge's EntityInteract first, then the entity's own interaction. */
    public InteractionResult m_36157_(Entity target, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(this, hand, target);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        // The target's own interaction never runs: an uncancelled event gives PASS.
        return InteractionResult.PASS;
    }

    /** attack: a melee hit with this player's attack damage. */
    public void m_5706_(Entity target) {
        // One plain hit: no Forge attack event, criticals, sweep, knockback or cooldown as in
        // vanilla.
        target.m_6469_(m_9236_().m_269111_().m_269075_(this), (float) m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22281_));
    }
}
