/*
 * Pins the pure rules of power data, with no game running. It covers which absorb flow
 * AbsorbPlanner picks, what a purchase needs and costs, how effective level follows fractions, how
 * tabs cap at four and the active index wraps, and how AbilityControls steps each setting within
 * the level's ceiling. The tab and data helpers build tabs named t with colour 0, and a
 * PlayerPowerData holding them in the given order.
 */
package com.alrotia.yoyleite;

import static com.alrotia.yoyleite.power.AbsorbPlanner.Decision.CHOOSE_COLOUR;
import static com.alrotia.yoyleite.power.AbsorbPlanner.Decision.CHOOSE_TAB;
import static com.alrotia.yoyleite.power.AbsorbPlanner.Decision.DIRECT;
import static com.alrotia.yoyleite.power.AbsorbPlanner.Decision.NONE;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import com.alrotia.yoyleite.data.Abilities;
import com.alrotia.yoyleite.data.Ability;
import com.alrotia.yoyleite.data.AbilityControls;
import com.alrotia.yoyleite.data.PlayerPowerData;
import com.alrotia.yoyleite.data.PowerTab;
import com.alrotia.yoyleite.power.AbsorbPlanner;

import org.junit.jupiter.api.Test;

/**
 * The rules that absorbing, the skill tree, choosing and settings rest on: absorb decisions, buying and
 * effective levels, tabs, setting steps and ceilings.
 */
class PowerRulesTest {

    static PowerTab tab(boolean owned, int fractions, int points) {
        PowerTab t = new PowerTab(null, "t", 0, owned);
        t.setFractions(fractions);
        t.setPoints(points);
        return t;
    }

    static PlayerPowerData data(PowerTab... tabs) {
        PlayerPowerData d = new PlayerPowerData();
        for (PowerTab t : tabs) d.addTab(t);
        return d;
    }

    @Test
    void absorbPlannerPicksTheFlow() {
        // No tabs, or three tabs whose owned ones are full, means choosing a colour. Exactly one
        // owned unfull tab (19) goes direct, and two owned unfull tabs (0 and 19) ask for a tab.
        // Four tabs with no owned unfull one give NONE.
        assertEquals(CHOOSE_COLOUR, AbsorbPlanner.decide(data()));
        assertEquals(CHOOSE_COLOUR, AbsorbPlanner.decide(data(tab(true, 20, 0), tab(false, 3, 0), tab(true, 20, 0))));
        assertEquals(DIRECT, AbsorbPlanner.decide(data(tab(false, 3, 0), tab(true, 20, 0), tab(true, 19, 0))));
        assertEquals(CHOOSE_TAB, AbsorbPlanner.decide(data(tab(true, 0, 0), tab(true, 19, 0))));
        assertEquals(NONE, AbsorbPlanner.decide(data(tab(true, 20, 0), tab(false, 3, 0), tab(true, 20, 0), tab(false, 0, 0))));
    }

    @Test
    void purchaseCostsAPointNeedsOwnershipRoomAndPrerequisite() {
        // An unowned tab cannot buy even with 5 points. Intangibility fails until Flight is
        // bought. Two points then buy Flight and Intangibility, after which Beam fails for lack of
        // points.
        PowerTab t = tab(true, 20, 2);
        assertEquals(false, tab(false, 20, 5).purchaseLevel(Abilities.BEAM));
        assertEquals(false, t.purchaseLevel(Abilities.INTANGIBILITY));
        assertEquals(List.of(true, true, false), List.of(t.purchaseLevel(Abilities.FLIGHT),
                t.purchaseLevel(Abilities.INTANGIBILITY), t.purchaseLevel(Abilities.BEAM)));
        assertEquals(List.of(1, 1, 0), List.of(t.boughtLevel(Abilities.FLIGHT), t.boughtLevel(Abilities.INTANGIBILITY), t.points()));
        t.setPoints(3);
        // At bought level 10 Beam cannot be raised even with 3 points, and a failed purchase keeps
        // the points.
        t.setBoughtLevel(Abilities.BEAM, 10);
        assertEquals(false, t.purchaseLevel(Abilities.BEAM));
        assertEquals(3, t.points());
    }

    @Test
    void revivalNeedsTwentyPointsAndTakesThemAll() {
        // 19 points are not enough. With 27 the purchase succeeds and leaves 0, so it takes every
        // point, and a second purchase fails even with 40.
        PowerTab t = tab(true, 20, 19);
        assertEquals(false, t.purchaseLevel(Abilities.REVIVAL));
        t.setPoints(27);
        assertEquals(true, t.purchaseLevel(Abilities.REVIVAL));
        assertEquals(List.of(1, 0), List.of(t.boughtLevel(Abilities.REVIVAL), t.points()));
        t.setPoints(40);
        assertEquals(false, t.purchaseLevel(Abilities.REVIVAL));
    }

    @Test
    void effectiveLevelScalesWithFractionsAndGatesTalents() {
        // Beam bought to 5 on 7 fractions is effective 2, Beam bought to 3 on 1 fraction is 1, and
        // unbought Forcefield is 0. Power Sharing is usable unbought, even on a tab with 0
        // fractions. Once a tab drops to 0 fractions, Beam has level 0 and is not usable.
        PowerTab t = tab(true, 7, 0);
        t.setBoughtLevel(Abilities.BEAM, 5);
        PowerTab thin = tab(true, 1, 0);
        thin.setBoughtLevel(Abilities.BEAM, 3);
        assertEquals(List.of(2, 1, 0), List.of(t.effectiveLevel(Abilities.BEAM), thin.effectiveLevel(Abilities.BEAM),
                t.effectiveLevel(Abilities.FORCEFIELD)));
        assertEquals(List.of(true, false, true, true), List.of(t.isUsable(Abilities.BEAM), t.isUsable(Abilities.FORCEFIELD),
                t.isUsable(Abilities.POWER_SHARING), tab(true, 0, 0).isUsable(Abilities.POWER_SHARING)));
        t.setFractions(0);
        assertEquals(List.of(0, false), List.of(t.effectiveLevel(Abilities.BEAM), t.isUsable(Abilities.BEAM)));
    }

    @Test
    void tabsStopAtFourAndTheActiveIndexWraps() {
        // With four tabs, the fifth addTab returns null. Active index −1 wraps to the last tab (4
        // fractions), 4 wraps to the first (1), and 6 lands on index 2 (3). Cycling by −3 from 2
        // gives 3, and removing that active tab leaves the tab with 3 fractions active.
        PlayerPowerData d = data(tab(true, 1, 0), tab(true, 2, 0), tab(true, 3, 0), tab(true, 4, 0));
        assertEquals(null, d.addTab(tab(true, 5, 0)));
        List<Integer> seen = new ArrayList<>();
        for (int i : new int[] {-1, 4, 6}) {
            d.setActiveIndex(i);
            seen.add(d.active().fractions());
        }
        d.cycleActive(-3);
        seen.add(d.activeIndex());
        d.removeTab(d.tabs().get(3));
        seen.add(d.active().fractions());
        assertEquals(List.of(4, 1, 3, 3, 3), seen);
    }

    /** The setting's value after each one-step scroll, at the given bought level on a full tab. */
    static List<Integer> steps(Ability a, int level, boolean secondary, int... directions) {
        // A fresh PlayerPowerData per call means each run starts from the default settings, and
        // every step must report success.
        PowerTab t = tab(true, 20, 0);
        t.setBoughtLevel(a, level);
        PlayerPowerData d = new PlayerPowerData();
        List<Integer> out = new ArrayList<>();
        for (int dir : directions) {
            assertEquals(true, AbilityControls.adjust(d, t, a, secondary, dir));
            out.add(AbilityControls.current(d, a, secondary).value());
        }
        return out;
    }

    @Test
    void settingsStepWithinLevelCeilings() {
        // At level 5, teleport range steps by 9: 9 → 18 → 27, then it stops at a ceiling of 29,
        // and going down it stops at 9. At level 0, scrolling up leaves it at 9.
        assertEquals(List.of(18, 27, 29, 20, 11, 9, 9), steps(Abilities.TELEPORTATION, 5, false, 1, 1, 1, -1, -1, -1, -1));
        assertEquals(List.of(9), steps(Abilities.TELEPORTATION, 0, false, 1));
        // The secondary teleport setting flips between 0 and 1. At level 1, Flight steps by 5
        // between 5 and 30, the limb-stretch secondary tops out at 4 (and stays 0 at level 0), and
        // Telekinesis's secondary tops out at 6.
        assertEquals(List.of(1, 0, 1), steps(Abilities.TELEPORTATION, 1, true, 1, 1, -1));
        assertEquals(List.of(5, 5, 10, 15, 20, 25, 30, 30), steps(Abilities.FLIGHT, 1, false, -1, -1, 1, 1, 1, 1, 1, 1));
        assertEquals(List.of(3, 4, 4), steps(Abilities.LIMB_STRETCHING, 1, true, 1, 1, 1));
        assertEquals(List.of(0), steps(Abilities.LIMB_STRETCHING, 0, true, 1));
        assertEquals(List.of(3, 4, 5, 6, 6, 5), steps(Abilities.TELEKINESIS, 1, true, 1, 1, 1, 1, 1, -1));
        PlayerPowerData d = new PlayerPowerData();
        // Adjusting with no tab fails, and Flight has no secondary setting to adjust.
        assertEquals(List.of(false, false, false), List.of(AbilityControls.adjust(d, null, Abilities.BEAM, false, 1),
                AbilityControls.adjust(d, null, Abilities.FLIGHT, true, 1), AbilityControls.canAdjust(Abilities.FLIGHT, true)));
    }
}
