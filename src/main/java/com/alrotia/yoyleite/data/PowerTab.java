package com.alrotia.yoyleite.data;

import java.util.Arrays;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

/**
 * A power tab: a source's power split into fractions, with the ability levels bought for it and
 * the power points available to buy more.
 *
 * <h3>Fractions & scaling</h3>
 * <ul>
 *   <li>A full tab is worth {@link #MAX_FRACTIONS} fractions.
 *   <li>Effective ability level is the bought level scaled by {@code fractions / MAX}, rounded
 *       but never below 1 while the tab has any fractions.
 *   <li>Talents ({@link Ability#talent()}) need a non-zero effective level to be usable.
 * </ul>
 *
 * <h3>Level upgrades & points</h3>
 * Upgrades cost one power point each - except Revival, which needs at least
 * {@link #REVIVAL_MIN_POINTS} points and consumes the entire pool. Only owned tabs can buy levels.
 */
public final class PowerTab {

    /**
     * A full tab holds this many fractions. Effective level scales by fractions / MAX_FRACTIONS,
     * so 10 fractions halve every bought level.
     */
    public static final int MAX_FRACTIONS = 20;
    /** Revival can only be bought once the tab has this many power points. */
    public static final int REVIVAL_MIN_POINTS = 20;

    private UUID sourceId;
    private String sourceName;
    private int colour;
    private int fractions;      // 0..MAX_FRACTIONS
    private boolean owned;      // only owned tabs can buy levels

    /**
     * One slot per ability, indexed by Abilities.indexOf. copy() and load() rely on every tab
     * having this same length.
     */
    private final int[] levels = new int[Abilities.count()];
    private int points;

    public PowerTab(UUID sourceId, String sourceName, int colour, boolean owned) {
        // A null id or name is replaced with a fixed default, so a newly built tab never holds
        // null in these fields.
        this.sourceId = sourceId == null ? new UUID(0L, 0L) : sourceId;
        this.sourceName = sourceName == null ? "" : sourceName;
        // Keeps only the low 24 RGB bits, so 0xFF112233 is stored as 0x112233.
        this.colour = colour & 0xFFFFFF;
        this.owned = owned;
    }

    // ==================================================================================
    // Source / kind
    // ==================================================================================

    public UUID sourceId() {
        return sourceId;
    }

    public String sourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public int colour() {
        return colour;
    }

    public void setColour(int colour) {
        this.colour = colour & 0xFFFFFF;
    }

    /** Owned tabs can buy levels; others cannot. */
    public boolean owned() {
        return owned;
    }

    public void setOwned(boolean owned) {
        this.owned = owned;
    }

    // ==================================================================================
    // Fractions
    // ==================================================================================

    public int fractions() {
        return fractions;
    }

    public void setFractions(int fractions) {
        // Clamps to 0..MAX_FRACTIONS. 25 becomes 20, and -3 becomes 0.
        this.fractions = Math.max(0, Math.min(MAX_FRACTIONS, fractions));
    }

    /** Adds fractions, clamped to room. @return how many were actually taken. */
    public int addFractions(int amount) {
        int before = fractions;
        setFractions(fractions + amount);
        return fractions - before;
    }

    public int room() {
        // Free capacity. This is 0 for a full tab and MAX_FRACTIONS for an empty one.
        return MAX_FRACTIONS - fractions;
    }

    // ==================================================================================
    // Power points
    // ==================================================================================

    public int points() {
        return points;
    }

    public void setPoints(int points) {
        // Points never go below zero. Over-spending through addPoints also stops at 0.
        this.points = Math.max(0, points);
    }

    public void addPoints(int amount) {
        this.points = Math.max(0, this.points + amount);
    }

    // ==================================================================================
    // Bought levels (what the user paid for - never reduced by losing fractions)
    // ==================================================================================

    public int boughtLevel(Ability ability) {
        int index = Abilities.indexOf(ability);
        // Abilities without an index read as level 0 instead of throwing.
        return index >= 0 ? levels[index] : 0;
    }

    public void setBoughtLevel(Ability ability, int level) {
        int index = Abilities.indexOf(ability);
        // Unknown abilities are ignored. Levels are clamped to 0..maxLevel.
        if (index >= 0) {
            levels[index] = Math.max(0, Math.min(ability.maxLevel(), level));
        }
    }

    /** True if the given ability's prerequisite is bought, or it has none. */
    public boolean prerequisiteMet(Ability ability) {
        Ability pre = ability.prerequisite();
        // Checks the bought level, not the effective one, so a prerequisite still counts on an
        // empty tab.
        return pre == null || boughtLevel(pre) > 0;
    }

    /**
     * True if an upgrade level can be bought in {@code ability}: the tab is owned, the ability is
     * under its maximum, the prerequisite is met, and affordable - one point for anything but Revival,
     * which needs {@link #REVIVAL_MIN_POINTS} points and consumes them all (see {@link #purchaseLevel}).
     */
    public boolean canUpgrade(Ability ability) {
        // Ownership, cap and prerequisite are checked before cost, so an unowned tab is refused
        // even with points.
        if (!owned || boughtLevel(ability) >= ability.maxLevel() || !prerequisiteMet(ability)) {
            return false;
        }
        // Revival needs REVIVAL_MIN_POINTS points or more. Everything else needs one point.
        return ability == Abilities.REVIVAL ? points >= REVIVAL_MIN_POINTS : points > 0;
    }

    /**
     * Buys one level of an ability, deducting the right points. Revival consumes the whole pool; every
     * other ability costs one point per level.
     *
     * @return true if the level was bought.
     */
    public boolean purchaseLevel(Ability ability) {
        // canUpgrade has already confirmed enough points, so the deductions below never go
        // negative.
        if (!canUpgrade(ability)) {
            return false;
        }
        if (ability == Abilities.REVIVAL) {
            // With 27 points, buying Revival leaves 0, not 7.
            points = 0; // Revival consumes every power point
        } else {
            points--;
        }
        // setBoughtLevel clamps again, but canUpgrade has already ensured the level is below
        // maxLevel.
        setBoughtLevel(ability, boughtLevel(ability) + 1);
        return true;
    }

    // ==================================================================================
    // Effective levels (what an ability actually uses, scaled by fractions)
    // ==================================================================================

    /**
     * The level an ability actually operates at with this tab's current fractions. Returns 0 if
     * nothing is bought or the tab is empty; otherwise at least 1.
     */
    public int effectiveLevel(Ability ability) {
        int bought = boughtLevel(ability);
        // Nothing bought or no fractions means 0. This is the only way the result can be 0.
        if (bought <= 0 || fractions <= 0) {
            return 0;
        }
        // Bought 5 with 7 fractions gives 5 * 0.35 = 1.75, which rounds to 2. Bought 3 with 1
        // fraction gives 0.15, which rounds to 0 and is lifted to 1.
        return Math.max(1, Math.round(bought * (fractions / (float) MAX_FRACTIONS)));
    }

    /**
     * True if an ability can be used: talents need a non-zero effective level, and every ability
     * is gated by its prerequisite.
     */
    public boolean isUsable(Ability ability) {
        // Only talents depend on fractions. A non-talent passes this check even at effective level
        // 0.
        if (ability.talent() && effectiveLevel(ability) <= 0) {
            return false;
        }
        return prerequisiteMet(ability);
    }

    // ==================================================================================
    // Snapshot / persistence / copying
    // ==================================================================================

    /** Snapshot of the bought levels, in ability index order. */
    public int[] levelSnapshot() {
        // Returns a copy, so callers cannot change this tab's levels through it.
        return Arrays.copyOf(levels, levels.length);
    }

    /** A full copy: identity, fractions, points and levels. */
    public PowerTab copy() {
        // The constructor does not take fractions, points or levels, so they are set afterwards.
        // Fractions and points are clamped again by their setters.
        PowerTab copy = new PowerTab(sourceId, sourceName, colour, owned);
        copy.setFractions(fractions);
        copy.setPoints(points);
        System.arraycopy(levels, 0, copy.levels, 0, this.levels.length);
        return copy;
    }

    /** Replaces this tab's bought levels and points wholesale. */
    public void applyLevelSnapshot(int[] snapshot, int points) {
        // Cleared first, so abilities beyond a shorter snapshot end at 0. A null snapshot zeroes
        // every level.
        Arrays.fill(levels, 0);
        if (snapshot != null) {
            // A longer snapshot is cut to this tab's length.
            System.arraycopy(snapshot, 0, levels, 0, Math.min(levels.length, snapshot.length));
        }
        this.points = points;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putUUID("SourceId", sourceId);
        tag.putString("SourceName", sourceName);
        tag.putInt("Colour", colour);
        tag.putInt("Fractions", fractions);
        tag.putBoolean("Owned", owned);
        tag.putInt("Points", points);
        tag.putIntArray("Levels", levels);
        return tag;
    }

    public static PowerTab load(CompoundTag tag) {
        // A missing id falls back to the same default as a null id in the constructor.
        UUID id = tag.hasUUID("SourceId") ? tag.getUUID("SourceId") : new UUID(0L, 0L);
        PowerTab tab = new PowerTab(id, tag.getString("SourceName"), tag.getInt("Colour"),
                tag.getBoolean("Owned"));
        // Absent keys read as 0, "" or false. Fractions and points are clamped by their setters on
        // the way in.
        tab.setFractions(tag.getInt("Fractions"));
        tab.setPoints(tag.getInt("Points"));
        int[] saved = tag.getIntArray("Levels");
        // Stops at the shorter array, so a saved list of a different length still loads.
        for (int i = 0; i < tab.levels.length && i < saved.length; i++) {
            tab.levels[i] = saved[i];
        }
        return tab;
    }
}
