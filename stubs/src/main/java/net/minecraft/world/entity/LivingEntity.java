// Stand-in for Minecraft's LivingEntity: health, damage events, death and walking physics. Written for this project, not the original.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public abstract class LivingEntity extends Entity {
    /**
     * Health is a plain field here, not synched entity data as in Minecraft.
     */
    private float health;
    private boolean dead;
    public int deathTime;
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = getMaxHealth();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public float getMaxHealth() {
        return 20.0F;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        // Clearing dead and deathTime on positive health is extra; Minecraft's setHealth only
        // clamps and stores the value.
        this.health = Math.max(0.0F, Math.min(getMaxHealth(), health));
        if (this.health > 0) {
            dead = false;
            deathTime = 0;
        }
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && health > 0.0F;
    }

    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? mainHand : offHand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack; else offHand = stack;
    }

    /** Whether this damage type is ignored outright (creative and spectator players). */
    protected boolean isInvulnerableTo(DamageSource source) {
        return false;
    }

    /** Posts LivingIncomingDamageEvent; unless cancelled the amount is taken, and at 0 health the entity dies. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide || isDeadOrDying() || isInvulnerableTo(source)) {
            return false;
        }
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (event.isCanceled() || event.getAmount() <= 0) {
            return false;
        }
        // The event amount comes straight off health; Minecraft first applies hurt-invulnerability
        // ticks, armor, effects and absorption.
        setHealth(health - event.getAmount());
        hurtMarked = true;
        if (isDeadOrDying()) {
            die(source);
        }
        return true;
    }

    public void die(DamageSource source) {
        if (dead || NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) {
            return;
        }
        // Only the flag is set; Minecraft's die also drops loot, credits the killer and broadcasts
        // the death.
        dead = true;
    }

    @Override
    public void tick() {
        super.tick();
        if (isDeadOrDying()) {
            tickDeath();
            return;
        }
        travel();
    }

    /** Mobs are removed 20 ticks after death; players wait for a respawn. */
    protected void tickDeath() {
        if (++deathTime >= 20) {
            discard();
        }
    }

    protected boolean isFlying() {
        return false;
    }

    /** Applies the motion, then gravity and drag (no gravity while flying). */
    protected void travel() {
        Vec3 m = getDeltaMovement();
        if (noPhysics) {
            setPos(getX() + m.x, getY() + m.y, getZ() + m.z);
            setDeltaMovement(m.scale(isFlying() ? 0.6 : 0.91));
            return;
        }
        move(m);
        Vec3 after = getDeltaMovement();
        double drag = onGround ? 0.546 : 0.91;
        double vy = isFlying() ? after.y * 0.6 : (after.y - 0.08) * 0.98;
        setDeltaMovement(after.x * drag, vy, after.z * drag);
        if (isFlying()) {
            resetFallDistance();
        }
    }

    @Override
    protected void causeFallDamage(float distance) {
        int damage = (int) Math.ceil(distance - 3.0F);
        if (damage > 0) {
            hurt(level().damageSources().fall(), damage);
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", health);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health")) {
            health = tag.getFloat("Health");
        }
    }
}
