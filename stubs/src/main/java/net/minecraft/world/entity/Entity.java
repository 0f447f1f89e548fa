// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.Entity (dream_sakura host): id, UUID, position, size,
// persistent data, passengers; only what the mod and the host call.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.CapabilityProvider;
import net.minecraftforge.event.entity.EntityEvent;

public abstract class Entity extends CapabilityProvider<Entity> implements net.minecraft.commands.CommandSource {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    protected Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private CompoundTag persistentData;
    private final List<Entity> passengers = new ArrayList<>();
    @Nullable private Entity vehicle;
    private boolean removed;
    private boolean shiftKeyDown;
    private Pose pose = Pose.STANDING;
    public int f_19802_; // invulnerableTime
    public int f_19797_; // tickCount
    private final SynchedEntityData entityData = new SynchedEntityData();
    private boolean capsGathered;

    public Entity(EntityType<?> type, Level level) {
        super(Entity.class);
        this.type = type;
        this.level = level;
        this.dimensions = type.m_20680_();
        // Vanilla takes the first eye height from the overridable getEyeHeight via Forge's Size
        // event; here it is 0.85 of the height, so a Player starts at 1.53, not 1.62.
        this.eyeHeight = this.dimensions.f_20378_ * 0.85F;
        this.m_6034_(0, 0, 0);
    }

    /** Attaches capabilities (Forge gathers them when the entity is constructed; the host calls this on spawn). */
    public void host$gatherCapabilities() {
        if (!capsGathered) { capsGathered = true; gatherCapabilities(); }
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public UUID m_20148_() { return uuid; }
    public void m_20084_(UUID uuid) { this.uuid = uuid; }
    public int m_19879_() { return id; }
    public void m_20234_(int id) { this.id = id; }
    public Level m_9236_() { return level; }
    public void host$setLevel(Level level) { this.level = level; }
    public EntityType<?> m_6095_() { return type; }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public void m_146926_(float xRot) { this.xRot = xRot; }
    public float m_20192_() { return eyeHeight; }
    public float m_20205_() { return dimensions.f_20377_; }
    public float m_20206_() { return dimensions.f_20378_; }
    public EntityDimensions host$dimensions() { return dimensions; }

    public void m_6034_(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
    }

    public void m_8119_() { this.f_19797_++; }

    @Nullable public MinecraftServer m_20194_() { return level.m_7654_(); }

    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this, m_20182_(), level instanceof ServerLevel sl ? sl : null, m_8088_(), m_5446_(), m_20194_(), this);
    }
    protected int m_8088_() { return 0; } // getPermissionLevel
    @Override public void m_213846_(Component message) {}
    /**
     * All three answers are false here; vanilla's Entity accepts failures, informs admins and
     * follows the sendCommandFeedback rule for success.
     */
    @Override public boolean m_6999_() { return false; }
    @Override public boolean m_7028_() { return false; }
    @Override public boolean m_6102_() { return false; }

    public Component m_7755_() { return Component.m_237115_(type.m_20675_()); }
    /**
     * Vanilla adds team formatting, a hover event and an insertion here.
     */
    public Component m_5446_() { return m_7755_().m_6881_(); }
    public SynchedEntityData m_20088_() { return entityData; }

    public boolean m_6084_() { return !removed; }
    public boolean m_213877_() { return removed; }
    public void m_146870_() {
        removed = true;
        m_20153_();
        m_8127_();
        if (level != null) level.host$removeEntity(this);
    }
    public boolean m_5833_() { return false; }

    // pose and crouching
    public Pose m_20089_() { return pose; }
    public void m_20124_(Pose pose) { this.pose = pose; m_6210_(); }
    public boolean m_6144_() { return shiftKeyDown; }
    public void m_20260_(boolean down) { this.shiftKeyDown = down; }
    public boolean m_6047_() { return pose == Pose.CROUCHING; }

    // size
    public EntityDimensions m_6972_(Pose pose) { return type.m_20680_(); }
    protected float m_6380_(Pose pose, EntityDimensions dims) { return dims.f_20378_ * 0.85F; }
    public void m_6210_() {
        EntityDimensions old = this.dimensions;
        EntityDimensions fresh = m_6972_(pose);
        EntityEvent.Size event = new EntityEvent.Size(this, pose, old, fresh, this.eyeHeight, m_6380_(pose, fresh));
        MinecraftForge.EVENT_BUS.post(event);
        this.dimensions = event.getNewSize();
        this.eyeHeight = event.getNewEyeHeight();
    }

    // riding
    public boolean m_20329_(Entity vehicle) {
        // Vanilla also refuses a vehicle riding this entity, checks canRide, canAddPassenger and
        // Forge's mount event, and resets the pose; m_7998_ here ignores force.
        if (vehicle == this || this.vehicle == vehicle) return false;
        m_8127_();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        vehicle.m_7332_(this);
        return true;
    }
    public boolean m_7998_(Entity vehicle, boolean force) { return m_20329_(vehicle); } // startRiding(force)
    public Entity m_20201_() { return vehicle == null ? this : vehicle.m_20201_(); } // getRootVehicle
    public void m_8127_() {
        if (vehicle != null) { vehicle.passengers.remove(this); vehicle = null; }
    }
    public void m_20153_() { for (Entity p : new ArrayList<>(passengers)) p.m_8127_(); }
    public boolean m_20159_() { return vehicle != null; }
    @Nullable public Entity m_20202_() { return vehicle; }
    public List<Entity> m_20197_() { return List.copyOf(passengers); }
    public boolean m_20363_(Entity passenger) { return passengers.contains(passenger); }
    public double m_6048_() { return dimensions.f_20378_ * 0.75D; }
    public double m_6049_() { return 0.0D; }
    public void m_7332_(Entity passenger) {
        if (m_20363_(passenger)) passenger.m_6034_(x, y + m_6048_() + passenger.m_6049_(), z);
    }
    /** Vanilla rideTick: a passenger is placed by its vehicle every tick. */
    public void m_6083_() { if (vehicle != null) vehicle.m_7332_(this); }

    // save
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128362_("UUID", uuid);
        // Pos is a compound of x, y, z, not vanilla's list of three doubles, and rotation, motion
        // and ForgeCaps are not saved.
        tag.m_128365_("Pos", posTag());
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }
    private CompoundTag posTag() {
        CompoundTag pos = new CompoundTag();
        pos.m_128347_("x", x); pos.m_128347_("y", y); pos.m_128347_("z", z);
        return pos;
    }
    protected void m_7380_(CompoundTag tag) {} // addAdditionalSaveData
    public void m_20258_(CompoundTag tag) { // load
        // Unlike vanilla, the saved UUID is not read back.
        CompoundTag pos = tag.m_128469_("Pos");
        m_6034_(pos.m_128459_("x"), pos.m_128459_("y"), pos.m_128459_("z"));
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        m_7378_(tag);
    }
    protected void m_7378_(CompoundTag tag) {} // readAdditionalSaveData

    public boolean m_6469_(net.minecraft.world.damagesource.DamageSource source, float amount) { return false; }

    @Override public String toString() { return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + id + "]"; }
}
