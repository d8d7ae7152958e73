/*
 * A server-side entity that holds its own copy of a power tab and gives it to a player through
 * SharingManager.receive, either when the player touches it (checked every fifth tick) or when the
 * player interacts with it. After a successful hand-over the orb discards itself. setPowerTab
 * copies the colour and fractions into synced entity data, so clients can render the orb without
 * ever holding the tab. The tab is saved under the "Power" key. When a hand-over fails, a "full"
 * message is shown, throttled per player through one static map that all orbs share.
 */
package com.alrotia.yoyleite.entity;

import com.alrotia.yoyleite.data.PowerTab;
import com.alrotia.yoyleite.power.SharingManager;
import com.alrotia.yoyleite.registration.ModEntities;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Carries a power tab dropped on death. Touching or interacting with it hands the tab to
 * the player; if the player has no room, they are told so.
 */
public class DeathOrb extends Entity {

    /**
     * Holds the synced RGB colour, which stays 0xFFFFFF until setPowerTab runs.
     */
    private static final EntityDataAccessor<Integer> DATA_COLOUR =
            SynchedEntityData.defineId(DeathOrb.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_FRACTIONS =
            SynchedEntityData.defineId(DeathOrb.class, EntityDataSerializers.INT);

    /** Re-notification cooldown for a player standing on a full orb. */
    private static final long NO_ROOM_NOTIFY_MS = 2_000L;
    /**
     * Static, so every orb shares it; each entry maps a player UUID to the wall-clock milliseconds
     * of the last message shown.
     */
    private static final Map<UUID, Long> NO_ROOM_NOTIFY = new HashMap<>();

    /**
     * The payload. Not synced as a whole; the client reads {@link #DATA_COLOUR} and
     * {@link #DATA_FRACTIONS} instead.
     */
    private PowerTab tab;

    public DeathOrb(EntityType<? extends DeathOrb> type, Level level) {
        super(type, level);
        this.noPhysics = true;
    }

    /**
     * Call this on the server. It copies colour and fractions into the synced data and sets a
     * visible name such as source name with 7 of 20 fractions. A null tab clears the payload but
     * leaves the synced values and name as they were.
     */
    public void setPowerTab(PowerTab tab) {
        this.tab = tab;
        if (tab != null) {
            this.entityData.set(DATA_COLOUR, tab.colour());
            this.entityData.set(DATA_FRACTIONS, tab.fractions());
            this.setCustomName(Component.translatable("entity.yoyleite.death_orb.named",
                    tab.sourceName(), tab.fractions(), PowerTab.MAX_FRACTIONS));
            this.setCustomNameVisible(true);
        }
    }

    /** The tab colour as synced to clients (RGB). */
    public int colour() {
        // Reads the synced value, so this also works on the client, where tab is always null.
        return this.entityData.get(DATA_COLOUR);
    }

    public int fractions() {
        return this.entityData.get(DATA_FRACTIONS);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_COLOUR, 0xFFFFFF);
        builder.define(DATA_FRACTIONS, 0);
    }

    @Override
    public void tick() {
        super.tick();
        // Clients never hold the tab, and an orb without a tab has nothing to give.
        if (this.level().isClientSide || tab == null) {
            return;
        }
        // Hand the tab to any living player touching the orb.
        if (tickCount % 5 == 0) {
            // The scan covers the bounding box grown by 0.8 blocks on every side.
            for (ServerPlayer player : this.level().getEntitiesOfClass(ServerPlayer.class,
                    this.getBoundingBox().inflate(0.8))) {
                if (!player.isAlive()) {
                    continue;
                }
                // Returning right after discard stops the loop, so the same tab cannot also go to
                // a second player in this scan. A player who cannot take it is notified, and the
                // next player in the scan still gets a chance.
                if (SharingManager.receive(player, tab)) {
                    this.discard();
                    return;
                } else {
                    notifyNoRoom(player);
                }
            }
        }
    }

    @Override
    public boolean isPickable() {
        // Lets the crosshair target the orb, so that interact can be reached.
        return true;
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        if (this.level().isClientSide) {
            // The client only acknowledges the click; the server decides whether the tab is taken.
            return InteractionResult.SUCCESS;
        }
        if (player instanceof ServerPlayer serverPlayer && tab != null) {
            if (SharingManager.receive(serverPlayer, tab)) {
                this.discard();
                return InteractionResult.CONSUME;
            }
            notifyNoRoom(serverPlayer);
        }
        // Also returned when the player had no room.
        return InteractionResult.PASS;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (tab != null) {
            // An orb without a tab writes nothing, so it reloads without a tab and onAddedToLevel
            // removes it.
            tag.put("Power", tab.save());
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Power")) {
            // Goes through setPowerTab rather than the field, so the synced colour, fractions and
            // name come back after a reload.
            setPowerTab(PowerTab.load(tag.getCompound("Power")));
        }
    }

    @Override
    public void onAddedToLevel() {
        super.onAddedToLevel();
        if (!this.level().isClientSide && tab == null) {
            this.discard(); // tabless orbs do nothing - don't leave dead entities around
        }
    }

    private static void notifyNoRoom(ServerPlayer player) {
        long now = System.currentTimeMillis();
        Long last = NO_ROOM_NOTIFY.get(player.getUUID());
        // Example: a message shown at 1000 ms blocks a failure at 2500 ms (1500 < 2000), but one
        // at 3000 ms is shown. Touch and interact share this throttle.
        if (last != null && now - last < NO_ROOM_NOTIFY_MS) {
            return;
        }
        NO_ROOM_NOTIFY.put(player.getUUID(), now);
        player.displayClientMessage(Component.translatable("message.yoyleite.orb.full"), true);
    }

    /** Spawns an orb carrying a copy of {@code source} at the given position. */
    public static DeathOrb spawn(ServerLevel level, PowerTab source, double x, double y, double z) {
        // If create returns null, nothing is spawned and the caller gets null.
        DeathOrb orb = ModEntities.DEATH_ORB.get().create(level);
        if (orb == null) {
            return null;
        }
        // The orb gets its own copy, so later changes to source do not reach the dropped tab.
        orb.setPowerTab(source.copy());
        orb.moveTo(x, y, z, 0.0f, 0.0f);
        level.addFreshEntity(orb);
        return orb;
    }
}
