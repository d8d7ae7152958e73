// Stand-in for Minecraft's Entity, with NeoForge's data attachments. Written for this project, not the original.
package net.minecraft.world.entity;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.util.INBTSerializable;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid;
    private Vec3 position = Vec3.ZERO;
    private Vec3 oldPosition = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private boolean removed;
    private Component customName;
    private boolean customNameVisible;
    private boolean shiftKeyDown;
    private boolean invisible;
    private final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

    public boolean noPhysics;
    public boolean hurtMarked;
    public boolean hasImpulse;
    public float fallDistance;
    public int tickCount;
    protected boolean onGround;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.uuid = UUID.randomUUID();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    public RandomSource getRandom() {
        return random;
    }

    // ---- position and look ----

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position.x, position.y, position.z);
    }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
    }

    public Vec3 getPosition(float partialTick) {
        return oldPosition.add(position.subtract(oldPosition).scale(partialTick));
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.oldPosition = position;
        setYRot(yRot);
        setXRot(xRot);
    }

    public void teleportTo(double x, double y, double z) {
        moveTo(x, y, z, yRot, xRot);
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public void setXRot(float xRot) {
        // The pitch is clamped in this setter. Minecraft's setXRot stores the value as given and
        // leaves clamping to some of its callers.
        this.xRot = Mth.clamp(xRot, -90.0F, 90.0F);
    }

    public float getEyeHeight() {
        return type.getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return position.add(0, getEyeHeight(), 0);
    }

    public Vec3 getEyePosition(float partialTick) {
        return getPosition(partialTick).add(0, getEyeHeight(), 0);
    }

    /** The unit vector the entity looks along, from its yaw and pitch in degrees. */
    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        double cosYaw = Math.cos(yaw);
        double sinYaw = Math.sin(yaw);
        double cosPitch = Math.cos(pitch);
        return new Vec3(sinYaw * cosPitch, -Math.sin(pitch), cosYaw * cosPitch);
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public AABB getBoundingBox() {
        double half = getBbWidth() / 2.0;
        return new AABB(position.x - half, position.y, position.z - half,
                position.x + half, position.y + getBbHeight(), position.z + half);
    }

    public double distanceToSqr(Vec3 pos) {
        return position.distanceToSqr(pos);
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.position);
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    // ---- motion ----

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public boolean onGround() {
        return onGround;
    }

    public void resetFallDistance() {
        this.fallDistance = 0.0F;
    }

    /** Moves by delta, stopped by solid blocks axis by axis (y, then x, then z). */
    public void move(Vec3 delta) {
        // noPhysics is not checked here, so a spectator still collides with blocks. Minecraft
        // moves a noPhysics entity by delta without collision, and it also steps up onto low
        // blocks, which this stub never does.
        AABB box = getBoundingBox();
        List<AABB> blocks = level.getBlockCollisions(box.expandTowards(delta.x, delta.y, delta.z));
        double dy = delta.y;
        for (AABB b : blocks) dy = clip(1, b, box, dy);
        box = box.move(0, dy, 0);
        double dx = delta.x;
        for (AABB b : blocks) dx = clip(0, b, box, dx);
        box = box.move(dx, 0, 0);
        double dz = delta.z;
        for (AABB b : blocks) dz = clip(2, b, box, dz);
        setPos(position.x + dx, position.y + dy, position.z + dz);
        onGround = delta.y < 0 && dy != delta.y;
        deltaMovement = new Vec3(dx != delta.x ? 0 : deltaMovement.x, dy != delta.y ? 0 : deltaMovement.y,
                dz != delta.z ? 0 : deltaMovement.z);
        if (onGround) {
            if (fallDistance > 0) {
                causeFallDamage(fallDistance);
            }
            resetFallDistance();
        } else if (dy < 0) {
            fallDistance -= (float) dy;
        }
    }

    private static double clip(int axis, AABB block, AABB box, double d) {
        for (int other = 0; other < 3; other++) {
            if (other != axis && (block.max(other) <= box.min(other) || block.min(other) >= box.max(other))) {
                return d;
            }
        }
        if (d > 0 && block.min(axis) >= box.max(axis) - 1.0E-7) {
            return Math.min(d, block.min(axis) - box.max(axis));
        }
        if (d < 0 && block.max(axis) <= box.min(axis) + 1.0E-7) {
            return Math.max(d, block.max(axis) - box.min(axis));
        }
        return d;
    }

    protected void causeFallDamage(float distance) {
    }

    // ---- life cycle ----

    public void tick() {
        tickCount++;
        // Only the age and the previous position move forward here. Minecraft's base tick also
        // handles fire, air, portals and fluids.
        oldPosition = position;
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
        level.removeEntity(this);
    }

    public void onAddedToLevel() {
    }

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public boolean isPickable() {
        return false;
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean down) {
        this.shiftKeyDown = down;
    }

    /**
     * Does nothing, because this stub keeps no fire ticks; Minecraft puts the entity out.
     */
    public void clearFire() {
    }

    public void sendSystemMessage(Component message) {
    }

    // ---- names ----

    public void setCustomName(Component name) {
        this.customName = name;
    }

    public Component getCustomName() {
        return customName;
    }

    public boolean hasCustomName() {
        return customName != null;
    }

    public void setCustomNameVisible(boolean visible) {
        this.customNameVisible = visible;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    public boolean shouldShowName() {
        return isCustomNameVisible() && hasCustomName();
    }

    public Component getDisplayName() {
        // No team colour or hover text is added, unlike in Minecraft.
        return hasCustomName() ? customName : Component.translatable(type.getDescriptionId());
    }

    // ---- NeoForge data attachments ----

    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> t.createDefault());
    }

    public <T> T getData(Supplier<AttachmentType<T>> type) {
        return getData(type.get());
    }

    public <T> void setData(AttachmentType<T> type, T value) {
        attachments.put(type, value);
    }

    public Map<AttachmentType<?>, Object> attachments() {
        return attachments;
    }

    /** Sends this attachment, encoded with its sync codec, to the clients that see this entity. */
    public void syncData(AttachmentType<?> type) {
        if (level instanceof ServerLevel server && server.getServer().connection != null) {
            server.getServer().connection.syncAttachment(this, type);
        }
    }

    // ---- saving ----

    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.put("Pos", doubles(position.x, position.y, position.z));
        tag.put("Motion", doubles(deltaMovement.x, deltaMovement.y, deltaMovement.z));
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.valueOf(yRot));
        rotation.add(FloatTag.valueOf(xRot));
        tag.put("Rotation", rotation);
        tag.putFloat("FallDistance", fallDistance);
        tag.putUUID("UUID", uuid);
        if (customName != null) {
            // The name is stored as plain text, so its styling is lost when loaded back. Minecraft
            // stores the component as JSON.
            tag.putString("CustomName", customName.getString());
        }
        tag.putBoolean("CustomNameVisible", customNameVisible);
        CompoundTag saved = new CompoundTag();
        attachments.forEach((t, value) -> {
            // Only values that are themselves INBTSerializable get saved here. NeoForge writes any
            // serializable attachment with its type's serializer.
            if (t.isSerializable() && value instanceof INBTSerializable<?> s) {
                saved.put(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(t).toString(), s.serializeNBT(level.registryAccess()));
            }
        });
        if (!saved.getAllKeys().isEmpty()) {
            tag.put("neoforge:attachments", saved);
        }
        addAdditionalSaveData(tag);
        return tag;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", Tag.TAG_DOUBLE);
        ListTag motion = tag.getList("Motion", Tag.TAG_DOUBLE);
        ListTag rotation = tag.getList("Rotation", Tag.TAG_FLOAT);
        // Non-finite positions or rotations are accepted here, where Minecraft's load throws.
        moveTo(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2), rotation.getFloat(0), rotation.getFloat(1));
        // Motion is loaded as stored, whereas Minecraft zeroes any component larger than 10.
        setDeltaMovement(motion.getDouble(0), motion.getDouble(1), motion.getDouble(2));
        fallDistance = tag.getFloat("FallDistance");
        if (tag.hasUUID("UUID")) {
            uuid = tag.getUUID("UUID");
        }
        if (tag.contains("CustomName")) {
            customName = Component.literal(tag.getString("CustomName"));
        }
        customNameVisible = tag.getBoolean("CustomNameVisible");
        CompoundTag saved = tag.getCompound("neoforge:attachments");
        for (String key : saved.getAllKeys()) {
            AttachmentType<?> t = NeoForgeRegistries.ATTACHMENT_TYPES.get(net.minecraft.resources.ResourceLocation.parse(key));
            if (t != null && t.isSerializable() && t.createDefault() instanceof INBTSerializable s) {
                s.deserializeNBT(level.registryAccess(), saved.get(key));
                attachments.put(t, s);
            }
        }
        readAdditionalSaveData(tag);
    }

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double v : values) list.add(DoubleTag.valueOf(v));
        return list;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + getDisplayName().getString() + " id=" + id + " at " + position + "]";
    }
}
