/*
 * When a server player with non-empty power data dies, copies of all their tabs are queued along
 * with the dimension, a position half a block above the player's feet, and the owner's UUID. The
 * player's live list is then cleared, the casting index reset and the data synced. Each server
 * tick advances every queued entry and spawns its orbs once the spawn condition holds, then
 * removes the entry. The queue exists only in memory and is cleared when the server stops, so
 * drops not yet spawned are lost.
 */
package com.alrotia.yoyleite.event;

import com.alrotia.yoyleite.data.ModAttachments;
import com.alrotia.yoyleite.data.PlayerPowerData;
import com.alrotia.yoyleite.data.PowerTab;
import com.alrotia.yoyleite.entity.DeathOrb;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Drops a dead player's tabs where they fell - one {@link DeathOrb} per tab. Orbs spawn after
 * {@link #MIN_SPAWN_DELAY} ticks once the owner is alive again or offline, and after
 * {@link #MAX_SPAWN_DELAY} ticks at the latest.
 */
@EventBusSubscriber(modid = "yoyleite")
public final class DeathOrbEvents {

    /** What a player was carrying when he fell, and where. */
    private static final class Pending {
        final ResourceKey<Level> dimension;
        final List<PowerTab> tabs;
        final double x;
        final double y;
        final double z;
        final UUID owner;
        /**
         * Counts server ticks since death. It is incremented before the spawn test, so the first
         * tick makes it 1.
         */
        int elapsed;

        Pending(ResourceKey<Level> dimension, List<PowerTab> tabs, double x, double y, double z, UUID owner) {
            this.dimension = dimension;
            this.tabs = tabs;
            this.x = x;
            this.y = y;
            this.z = z;
            this.owner = owner;
        }
    }

    private static final int MIN_SPAWN_DELAY = 20;
    private static final int MAX_SPAWN_DELAY = 200;
    private static final List<Pending> PENDING = new ArrayList<>();

    private DeathOrbEvents() {
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        PlayerPowerData data = player.getData(ModAttachments.PLAYER_POWER.get());
        // Nothing to drop, so nothing is queued.
        if (data.isEmpty()) {
            return;
        }
        // Copy the tabs now, before the live list is cleared below.
        List<PowerTab> tabs = new ArrayList<>(data.tabs().size());
        for (PowerTab tab : data.tabs()) {
            tabs.add(tab.copy());
        }
        PENDING.add(new Pending(player.serverLevel().dimension(),
                tabs, player.getX(), player.getY() + 0.5, player.getZ(), player.getUUID()));
        // The player loses the tabs.
        data.tabs().clear();
        data.setCastingIndex(-1);
        // Sync so the client also sees the emptied list.
        player.syncData(ModAttachments.PLAYER_POWER.get());
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (PENDING.isEmpty()) {
            return;
        }
        MinecraftServer server = event.getServer();
        Iterator<Pending> iterator = PENDING.iterator();
        while (iterator.hasNext()) {
            Pending pending = iterator.next();
            pending.elapsed++;
            // Null when the owner is not online, which counts as ready.
            ServerPlayer owner = server.getPlayerList().getPlayer(pending.owner);
            // Wait for the owner to respawn (or leave), but never past the maximum delay.
            boolean ownerReady = owner == null || owner.isAlive();
            // Trace: if the owner respawns at tick 5, the entry still waits until elapsed reaches
            // 20. If the owner is still dead at 150, it keeps waiting. At 200 it spawns
            // regardless.
            if (pending.elapsed < MAX_SPAWN_DELAY
                    && (pending.elapsed < MIN_SPAWN_DELAY || !ownerReady)) {
                continue;
            }
            spawn(server, pending);
            // The entry is removed even when spawn found no level.
            iterator.remove();
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Pending drops are not saved anywhere, so they are discarded here.
        PENDING.clear();
    }

    private static void spawn(MinecraftServer server, Pending pending) {
        ServerLevel level = server.getLevel(pending.dimension);
        // A missing dimension means the tabs vanish without any orbs.
        if (level == null) {
            return;
        }
        int count = pending.tabs.size();
        for (int i = 0; i < count; i++) {
            // Spreads the orbs along X, centred on the death point. For count 3 the offsets are
            // -0.7, 0 and 0.7; for count 1 the offset is 0.
            double offset = (i - (count - 1) / 2.0) * 0.7;
            DeathOrb.spawn(level, pending.tabs.get(i), pending.x + offset, pending.y, pending.z);
        }
    }
}
