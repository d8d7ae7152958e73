/*
 * Holds one player's power state: an ordered list of at most MAX_TABS PowerTab entries with an
 * active index, shared ability settings, and runtime casting and effect counters. The setters
 * clamp values into their ranges. serializeNBT writes every field, runtime ones included. The
 * network codec sends that same NBT, so saving and syncing use one format. deserializeNBT sends
 * some fields through the clamping setters and assigns others directly.
 */
package com.alrotia.yoyleite.data;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.util.INBTSerializable;

/**
 * Everything a player has powers for: their tab collection plus the shared
 * settings (teleport mode &amp; range, telekinesis range, flight state/speed,
 * arm size).
 *
 * <p>Persistent + synced via NeoForge data attachments. The runtime fields
 * further down hold casting state and effect timers.
 */
public final class PlayerPowerData implements INBTSerializable<CompoundTag> {
    /** Maximum number of tabs a player can hold. */
    public static final int MAX_TABS = 4;

    /** Allowed flight-speed range and default. */
    public static final float MIN_FLIGHT_SPEED = 0.05f;
    /**
     * AbilityControls steps speed by 0.05, so this range allows six values, 0.05 through 0.30.
     */
    public static final float MAX_FLIGHT_SPEED = 0.30f;
    public static final float DEFAULT_FLIGHT_SPEED = 0.10f;

    /** Ticks the flash effect lasts. */
    public static final int FLASH_TICKS = 20;
    /** Ticks of the drain flash. */
    public static final int DRAIN_TICKS = 20;
    /** Ticks of the teleport flash. */
    public static final int TELEPORT_FLASH_TICKS = 20;
    /** Intangibility length: base ticks plus
     *  {@link #INTANGIBLE_TICKS_PER_LEVEL} ticks per level. */
    public static final int INTANGIBLE_BASE_TICKS = 60;
    /**
     * Level 3 lasts 60 + 2 × 20 = 100 ticks, which is 5 seconds at 20 ticks per second.
     */
    public static final int INTANGIBLE_TICKS_PER_LEVEL = 20;
    /** Ticks of the revive colour flash. */
    public static final int REVIVE_FLASH_TICKS = 6;

    /** Limb-stretching size range: 0 up to {@link #MAX_ARM_SIZE}. */
    public static final int MIN_ARM_SIZE = 0;
    /**
     * A hard cap; at ARM_SIZE_PER_LEVEL of 4, level 10 is the first level that reaches it.
     */
    public static final int MAX_ARM_SIZE = 40;
    public static final int DEFAULT_ARM_SIZE = 2;
    /** Arm size each ability level unlocks. */
    public static final int ARM_SIZE_PER_LEVEL = 4;

    /** Telekinesis grab range bounds. */
    public static final int MIN_TELE_RANGE = 1;
    /**
     * No maximum constant exists. The ceiling comes from maxTeleRange(level) and is applied only
     * in AbilityControls.adjust; setTeleRange enforces only the minimum.
     */
    public static final int DEFAULT_TELE_RANGE = 2;

    // ------------------------------------------------------------------
    // Persistent state
    // ------------------------------------------------------------------
    private final List<PowerTab> tabs = new ArrayList<>();
    /**
     * Can fall out of range after tabs are loaded or removed; active() repairs it when called.
     */
    private int activeTab;

    /**
     * AbilityControls wraps this between 0 and 1; the setter only floors it at 0.
     */
    private int teleportMode;
    /** Teleport distance. The ability's level sets the ceiling on how far it can go. */
    private int teleportRange = 9;
    /** Telekinesis grab distance, within the ability level's ceiling. */
    private int teleRange = DEFAULT_TELE_RANGE;
    private float flightSpeed = DEFAULT_FLIGHT_SPEED;
    private boolean flightEnabled;

    private int armSize = DEFAULT_ARM_SIZE;
    /** Whether limb stretching is active. */
    private boolean stretchActive;

    /**
     * Floored at 0 by its setter but has no upper bound here.
     */
    private int selectedAbility;

    // ------------------------------------------------------------------
    // Runtime state
    // ------------------------------------------------------------------
    /** Ability index currently being cast; -1 = none. */
    private int castingIndex = -1;
    /** Forcefield health and maximum. */
    private int fieldHealth;
    private int fieldMax;
    /** Telekinesis-held entity id; -1 = none. */
    private int heldEntityId = -1;
    /** Beam's current endpoint, or null. */
    private Vec3 beamEnd;
    /** Ticks remaining on the flash. */
    private int flashTicks;
    /** Ticks remaining on the drain flash. */
    private int drainTicks;
    /** Ticks remaining on the teleport flash. */
    private int teleportTicks;
    /** Ticks remaining on intangibility. */
    private int intangibleTicks;
    /** Ticks remaining on the revive colour flash. */
    private int reviveTicks;
    /**
     * Holds only the low 24 bits; both the setter and deserialization mask off the upper byte.
     */
    private int reviveColour;

    public PlayerPowerData() {}

    // ------------------------------------------------------------------
    // Tabs
    // ------------------------------------------------------------------
    public List<PowerTab> tabs() {
        return tabs;
    }

    public boolean isEmpty() {
        return tabs.isEmpty();
    }

    /** The player's active tab, clamping the index into range. */
    public PowerTab active() {
        // Callers must handle null when the player has no tabs.
        if (tabs.isEmpty()) return null;
        // This getter writes state: an out-of-range index is reset to the first tab.
        if (activeTab < 0 || activeTab >= tabs.size()) {
            activeTab = 0;
        }
        return tabs.get(activeTab);
    }

    public int activeIndex() {
        return activeTab;
    }

    public void setActiveIndex(int index) {
        if (tabs.isEmpty()) {
            activeTab = 0;
        } else {
            // floorMod wraps in both directions. With 3 tabs, index −1 becomes 2 and index 3
            // becomes 0.
            activeTab = Math.floorMod(index, tabs.size());
        }
    }

    public void cycleActive(int delta) {
        setActiveIndex(activeTab + delta);
    }

    public PowerTab findBySourceAndColour(UUID sourceId, int colour) {
        for (PowerTab tab : tabs) {
            // The argument is masked to 24 bits first, so a colour passed with upper bits set
            // still matches a tab whose stored colour equals its low 24 bits.
            if (tab.sourceId().equals(sourceId) && tab.colour() == (colour & 0xFFFFFF)) {
                return tab;
            }
        }
        return null;
    }

    public PowerTab addTab(PowerTab tab) {
        // Returns null when full, and callers must check for it. Duplicates are not rejected here.
        if (tabs.size() >= MAX_TABS) return null;
        tabs.add(tab);
        return tab;
    }

    public void removeTab(PowerTab tab) {
        int index = tabs.indexOf(tab);
        if (index < 0) return;
        tabs.remove(index);
        // Removing an earlier tab moves the index down with the active tab; an index past the end
        // is pulled back.
        if (index < activeTab) {
            activeTab--;
        } else if (activeTab >= tabs.size()) {
            // With tabs A, B, C and C active at index 2, removing C leaves 2 past the end, so the
            // index becomes 1. Removing the last remaining tab leaves 0.
            activeTab = Math.max(0, tabs.size() - 1);
        }
    }

    // ------------------------------------------------------------------
    // Shared settings
    // ------------------------------------------------------------------
    public int teleportMode() {
        return teleportMode;
    }

    public void setTeleportMode(int teleportMode) {
        // Negative values become 0.
        this.teleportMode = Math.max(0, teleportMode);
    }

    public int teleportRange() {
        return teleportRange;
    }

    public void setTeleportRange(int teleportRange) {
        // The minimum is 1; the level ceiling is applied only by AbilityControls.
        this.teleportRange = Math.max(1, teleportRange);
    }

    public float flightSpeed() {
        return flightSpeed;
    }

    public void setFlightSpeed(float flightSpeed) {
        // Clamped into MIN_FLIGHT_SPEED..MAX_FLIGHT_SPEED, so the loaded or adjusted speed is
        // always between 0.05 and 0.30.
        this.flightSpeed = Math.max(MIN_FLIGHT_SPEED, Math.min(MAX_FLIGHT_SPEED, flightSpeed));
    }

    public boolean flightEnabled() {
        return flightEnabled;
    }

    public void setFlightEnabled(boolean flightEnabled) {
        this.flightEnabled = flightEnabled;
    }

    public int armSize() {
        return armSize;
    }

    public void setArmSize(int armSize) {
        this.armSize = Math.max(MIN_ARM_SIZE, Math.min(MAX_ARM_SIZE, armSize));
    }

    public int teleRange() {
        return teleRange;
    }

    public void setTeleRange(int teleRange) {
        this.teleRange = Math.max(MIN_TELE_RANGE, teleRange);
    }

    /** The maximum telekinesis grab range allowed by an ability level, or 0 if absent. */
    public static int maxTeleRange(int level) {
        // Level 1 gives 1 + 3 + 2 = 6, and level 5 gives 14.
        return level <= 0 ? 0 : MIN_TELE_RANGE + 3 + 2 * level;
    }

    public boolean stretchActive() {
        return stretchActive;
    }

    public void setStretchActive(boolean stretchActive) {
        this.stretchActive = stretchActive;
    }

    public int selectedAbility() {
        return selectedAbility;
    }

    public void setSelectedAbility(int selectedAbility) {
        this.selectedAbility = Math.max(0, selectedAbility);
    }

    // ------------------------------------------------------------------
    // Runtime state
    // ------------------------------------------------------------------
    public int castingIndex() {
        return castingIndex;
    }

    public void setCastingIndex(int castingIndex) {
        // Unchecked; any negative value makes isCasting false.
        this.castingIndex = castingIndex;
    }

    public boolean isCasting() {
        return castingIndex >= 0;
    }

    public int fieldHealth() {
        return fieldHealth;
    }

    public int fieldMax() {
        return fieldMax;
    }

    public boolean hasField() {
        // Only health decides whether a field exists; fieldMax is not consulted.
        return fieldHealth > 0;
    }

    public void setField(int health, int max) {
        this.fieldHealth = Math.max(0, health);
        this.fieldMax = Math.max(0, max);
    }

    public int heldEntityId() {
        return heldEntityId;
    }

    public void setHeldEntityId(int heldEntityId) {
        this.heldEntityId = heldEntityId;
    }

    public Vec3 beamEnd() {
        return beamEnd;
    }

    public void setBeamEnd(Vec3 beamEnd) {
        this.beamEnd = beamEnd;
    }

    public int flashTicks() {
        return flashTicks;
    }

    public void setFlashTicks(int flashTicks) {
        this.flashTicks = Math.max(0, flashTicks);
    }

    public void flash() {
        // Restarts the timer at full length rather than adding to any time remaining.
        this.flashTicks = FLASH_TICKS;
    }

    public int drainTicks() {
        return drainTicks;
    }

    public void setDrainTicks(int drainTicks) {
        this.drainTicks = Math.max(0, drainTicks);
    }

    public void drain() {
        this.drainTicks = DRAIN_TICKS;
    }

    public int teleportTicks() {
        return teleportTicks;
    }

    public void setTeleportTicks(int teleportTicks) {
        this.teleportTicks = Math.max(0, teleportTicks);
    }

    public void teleportFlash() {
        this.teleportTicks = TELEPORT_FLASH_TICKS;
    }

    public int intangibleTicks() {
        return intangibleTicks;
    }

    public void setIntangibleTicks(int intangibleTicks) {
        this.intangibleTicks = Math.max(0, intangibleTicks);
    }

    public boolean intangible() {
        // There is no separate flag; the player counts as intangible exactly while the counter is
        // above zero.
        return intangibleTicks > 0;
    }

    public int reviveTicks() {
        return reviveTicks;
    }

    public void setReviveTicks(int reviveTicks) {
        this.reviveTicks = Math.max(0, reviveTicks);
    }

    public int reviveColour() {
        return reviveColour;
    }

    public void setReviveColour(int reviveColour) {
        this.reviveColour = reviveColour & 0xFFFFFF;
    }

    // ------------------------------------------------------------------
    // Serialization
    // ------------------------------------------------------------------
    @Override
    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        ListTag list = new ListTag();
        for (PowerTab tab : tabs) {
            // Tabs keep their list order, which also fixes what activeTab refers to after loading.
            list.add(tab.save());
        }
        tag.put("Tabs", list);
        tag.putInt("ActiveTab", activeTab);
        tag.putInt("TeleportMode", teleportMode);
        tag.putInt("TeleportRange", teleportRange);
        tag.putInt("TeleRange", teleRange);
        tag.putFloat("FlightSpeed", flightSpeed);
        tag.putBoolean("FlightEnabled", flightEnabled);
        tag.putInt("ArmSize", armSize);
        tag.putBoolean("StretchActive", stretchActive);
        tag.putInt("SelectedAbility", selectedAbility);
        // Runtime fields are written too, so they survive a save and reach clients through the
        // codec.
        tag.putInt("CastingIndex", castingIndex);
        tag.putInt("FieldHealth", fieldHealth);
        tag.putInt("FieldMax", fieldMax);
        tag.putInt("HeldEntityId", heldEntityId);
        tag.putInt("FlashTicks", flashTicks);
        tag.putInt("DrainTicks", drainTicks);
        tag.putInt("TeleportTicks", teleportTicks);
        tag.putInt("IntangibleTicks", intangibleTicks);
        tag.putInt("ReviveTicks", reviveTicks);
        tag.putInt("ReviveColour", reviveColour);
        // The key is left out when there is no beam; deserializeNBT reads a missing or malformed
        // list as null.
        if (beamEnd != null) {
            ListTag beam = new ListTag();
            beam.add(DoubleTag.valueOf(beamEnd.x));
            beam.add(DoubleTag.valueOf(beamEnd.y));
            beam.add(DoubleTag.valueOf(beamEnd.z));
            tag.put("BeamEnd", beam);
        }
        return tag;
    }

    @Override
    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag tag) {
        // Clearing first makes loading into an existing instance replace its tabs instead of
        // appending to them.
        tabs.clear();
        ListTag list = tag.getList("Tabs", Tag.TAG_COMPOUND);
        // Stored tabs beyond MAX_TABS are dropped silently.
        for (int i = 0; i < list.size() && tabs.size() < MAX_TABS; i++) {
            tabs.add(PowerTab.load(list.getCompound(i)));
        }
        // Read raw; the active() call at the end clamps it.
        activeTab = tag.getInt("ActiveTab");
        // Assigned directly, so a negative stored value is not floored here.
        teleportMode = tag.getInt("TeleportMode");
        // The contains check matters because a missing key reads as 0, which setTeleportRange
        // would raise to 1 rather than the default 9.
        setTeleportRange(tag.contains("TeleportRange") ? tag.getInt("TeleportRange") : 9);
        setTeleRange(tag.contains("TeleRange") ? tag.getInt("TeleRange") : DEFAULT_TELE_RANGE);
        setFlightSpeed(tag.contains("FlightSpeed") ? tag.getFloat("FlightSpeed") : DEFAULT_FLIGHT_SPEED);
        flightEnabled = tag.getBoolean("FlightEnabled");
        setArmSize(tag.contains("ArmSize") ? tag.getInt("ArmSize") : DEFAULT_ARM_SIZE);
        stretchActive = tag.getBoolean("StretchActive");
        selectedAbility = tag.getInt("SelectedAbility");
        // A missing key would read as 0, which is a real casting index, so absence must map
        // explicitly to −1.
        castingIndex = tag.contains("CastingIndex") ? tag.getInt("CastingIndex") : -1;
        fieldHealth = tag.getInt("FieldHealth");
        fieldMax = tag.getInt("FieldMax");
        // 0 is a usable entity id, so a missing key must map to −1 rather than 0.
        heldEntityId = tag.contains("HeldEntityId") ? tag.getInt("HeldEntityId") : -1;
        flashTicks = tag.getInt("FlashTicks");
        drainTicks = tag.getInt("DrainTicks");
        teleportTicks = tag.getInt("TeleportTicks");
        intangibleTicks = tag.getInt("IntangibleTicks");
        reviveTicks = tag.getInt("ReviveTicks");
        reviveColour = tag.getInt("ReviveColour") & 0xFFFFFF;
        // getList returns an empty list when the key is missing or its element type differs, so
        // the size check covers both cases.
        ListTag beam = tag.getList("BeamEnd", Tag.TAG_DOUBLE);
        beamEnd = beam.size() == 3
                ? new Vec3(beam.getDouble(0), beam.getDouble(1), beam.getDouble(2))
                : null;
        // Called only to clamp activeTab into range. With no tabs it returns early and leaves the
        // loaded index unchanged.
        active();
    }

    // ------------------------------------------------------------------
    // Network codec (full snapshot)
    // ------------------------------------------------------------------
    public static final StreamCodec<FriendlyByteBuf, PlayerPowerData> STREAM_CODEC =
            StreamCodec.of(PlayerPowerData::encode, PlayerPowerData::decode);

    private static void encode(FriendlyByteBuf buf, PlayerPowerData p) {
        // serializeNBT does not use its provider, so passing null is enough.
        buf.writeNbt(p.serializeNBT(null));
    }

    private static PlayerPowerData decode(FriendlyByteBuf buf) {
        PlayerPowerData p = new PlayerPowerData();
        // A null tag leaves the fresh instance at its field defaults.
        CompoundTag tag = buf.readNbt();
        if (tag != null) {
            // Each sync decodes into a new instance, so the receiver's copy is replaced as a whole
            // rather than merged.
            p.deserializeNBT(null, tag);
        }
        return p;
    }
}
