/*
 * Checks the rules that casts depend on, partly with static helpers and partly in a running game.
 * CastManager.handle is called directly with CastPayloads to test refusals and stopping. ConeMath,
 * ForcefieldGeometry, LimbGeometry and IntangibilityEffect are tested as plain functions with
 * fixed vectors and levels. TeleportationEffect.safeSpot and flight need a live level and player.
 * The setup helpers come from ContinuousCastTest, so its game, tab, zombie and choose shape every
 * world here.
 */
package com.alrotia.yoyleite;

import static com.alrotia.yoyleite.ContinuousCastTest.choose;
import static com.alrotia.yoyleite.ContinuousCastTest.game;
import static com.alrotia.yoyleite.ContinuousCastTest.tab;
import static com.alrotia.yoyleite.ContinuousCastTest.zombie;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrotia.yoyleite.data.Abilities;
import com.alrotia.yoyleite.data.PlayerPowerData;
import com.alrotia.yoyleite.net.CastPayload;
import com.alrotia.yoyleite.power.CastManager;
import com.alrotia.yoyleite.power.effect.ConeMath;
import com.alrotia.yoyleite.power.effect.ForcefieldGeometry;
import com.alrotia.yoyleite.power.effect.IntangibilityEffect;
import com.alrotia.yoyleite.power.effect.LimbGeometry;
import com.alrotia.yoyleite.power.effect.TeleportationEffect;

import examplehost.Game;
import examplehost.launch.GameLoader;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** The rules the casts rest on: cast gating, aim cone, field and arm geometry, landing spots, durations, flight. */
@ExtendWith(GameLoader.class)
class CastRulesTest {

    @Test
    void castManagerRefusesUnusableCastsStoppingTheRunningOneAndStopsWhenTheTabCanNoLongerUseIt() {
        // Caster owns Beam and Telekinesis at level 1 but not Forcefield, and a zombie stands 2.5
        // blocks straight ahead.
        Game g = game("Caster", 1, Abilities.BEAM, Abilities.TELEKINESIS);
        ServerPlayer p = g.player("Caster");
        PlayerPowerData d = g.data("Caster");
        zombie(g, "0.5 64 3");
        g.run("/tp Caster 0.5 64 0.5 0 0");
        // Starting Telekinesis grabs the zombie, so the held entity id becomes 0 or more.
        CastManager.handle(p, d, new CastPayload(Abilities.indexOf(Abilities.TELEKINESIS), true));
        g.run("tick");
        assertTrue(d.heldEntityId() >= 0);
        // A cast of the unbought Forcefield is refused and also ends the running Telekinesis,
        // which releases the hold; a tick later nothing is grabbed again.
        CastManager.handle(p, d, new CastPayload(Abilities.indexOf(Abilities.FORCEFIELD), true));
        assertFalse(d.isCasting());
        assertEquals(-1, d.heldEntityId());
        g.run("tick");
        assertEquals(-1, d.heldEntityId());

        // Beam sets a beam end each tick; draining the tab to zero fractions stops the cast within
        // two ticks, and the client's copy stops casting too.
        CastManager.handle(p, d, new CastPayload(Abilities.indexOf(Abilities.BEAM), true));
        g.run("tick");
        assertNotNull(d.beamEnd());
        d.active().setFractions(0);
        g.run("tick", "tick");
        assertFalse(d.isCasting());
        assertNull(d.beamEnd());
        assertFalse(g.clientData().isCasting());
    }

    @Test
    void coneScoresAimAboveRangeAndRejectsWhatIsOutOfReachOrCone() {
        // ConeMath.score is called with a target offset, a look direction, range 6 and cone 0.6.
        // The origin itself, a target 6.1 blocks ahead and a target far off to the side all score
        // -1. A target exactly 6 blocks ahead scores 0.7.
        Vec3 look = new Vec3(0, 0, 1);
        assertEquals(-1, ConeMath.score(Vec3.ZERO, look, 6, 0.6));
        assertEquals(-1, ConeMath.score(new Vec3(0, 0, 6.1), look, 6, 0.6));
        assertEquals(1 - 0.3, ConeMath.score(new Vec3(0, 0, 6), look, 6, 0.6), 1e-9);
        assertEquals(-1, ConeMath.score(new Vec3(3, 0, 1), look, 6, 0.6));
        // straight ahead at 4 blocks beats 37 degrees off at 1 block
        assertTrue(ConeMath.score(new Vec3(0, 0, 4), look, 6, 0.6) > ConeMath.score(new Vec3(0.6, 0, 0.8), look, 6, 0.6));
    }

    @Test
    void forcefieldSquareBlocksASlabAheadOfItsFaceAndWorksLookingStraightDown() {
        // The eye is at y 65 and the look points toward +z, so the square's centre comes out 2
        // blocks along the look, at (0, 65, 2).
        Vec3 c = ForcefieldGeometry.center(new Vec3(0, 65, 0), new Vec3(0, 0, 5), 2);
        assertEquals(new Vec3(0, 65, 2), c);
        Vec3 n = new Vec3(0, 0, 1);
        // Along the normal, points pass from z 1.5 (half a block behind the centre) to z 6 (4
        // blocks ahead), while z 1.4 and z 6.1 fail. Across the face, offsets of 1.5 pass and
        // offsets of 1.7 fail against the limit of 1.6.
        assertTrue(ForcefieldGeometry.blocks(c, n, new Vec3(1.5, 66.5, 6), 0.5, 4, 1.6));
        assertFalse(ForcefieldGeometry.blocks(c, n, new Vec3(0, 65, 6.1), 0.5, 4, 1.6));
        assertTrue(ForcefieldGeometry.blocks(c, n, new Vec3(0, 65, 1.5), 0.5, 4, 1.6));
        assertFalse(ForcefieldGeometry.blocks(c, n, new Vec3(0, 65, 1.4), 0.5, 4, 1.6));
        assertFalse(ForcefieldGeometry.blocks(c, n, new Vec3(1.7, 65, 3), 0.5, 4, 1.6));
        assertFalse(ForcefieldGeometry.blocks(c, n, new Vec3(0, 66.7, 3), 0.5, 4, 1.6));

        // With the normal pointing straight down, a diagonal offset of 1.5 on both x and z still
        // counts as inside and 1.7 on z alone counts as outside, so a vertical look still gives a
        // usable square.
        Vec3 down = new Vec3(0, -1, 0);
        assertTrue(ForcefieldGeometry.withinSquare(new Vec3(1.5, 0, -1.5), down, 1.6));
        assertFalse(ForcefieldGeometry.withinSquare(new Vec3(0, 0, 1.7), down, 1.6));
    }

    @Test
    void armReachGrowsWithSizeNeverBelowSizeZeroAndHoldsJustShortOfIt() {
        // reach(0) is 1.05 and negative sizes clamp to it. Size 2 gives 3.0, and hold(2) is 2.7,
        // which is 0.3 short of that reach.
        assertEquals(1.05, LimbGeometry.reach(0), 1e-9);
        assertEquals(LimbGeometry.reach(0), LimbGeometry.reach(-3), 1e-9);
        assertEquals(3.0, LimbGeometry.reach(2), 1e-6);
        assertEquals(2.7, LimbGeometry.hold(2), 1e-6);
    }

    @Test
    void intangibilityLastsThreeSecondsPlusOnePerLevelAndNothingWithoutALevel() {
        // Level 1 gives 60 ticks and level 10 gives 240, which is 20 more ticks per level; zero
        // and negative levels give 0.
        assertEquals(0, IntangibilityEffect.durationTicks(0));
        assertEquals(0, IntangibilityEffect.durationTicks(-1));
        assertEquals(60, IntangibilityEffect.durationTicks(1));
        assertEquals(240, IntangibilityEffect.durationTicks(10));
    }

    @Test
    void safeSpotClimbsInHalfBlocksToTheFirstFreeSpaceGivesUpAfterFourAndStaysUnderTheBuildLimit() {
        Game g = new Game().run("join Lander");
        ServerPlayer p = g.player("Lander");
        ServerLevel level = g.host.level;
        // A free point comes back unchanged. With stone at y 64 and 65 the spot found is y 66,
        // four half-block steps up. With stone up to y 68 the result is null.
        assertEquals(new Vec3(5.5, 64, 5.5), TeleportationEffect.safeSpot(level, p, 5.5, 64, 5.5));
        g.run("/fill 5 64 5 5 65 5 stone");
        assertEquals(new Vec3(5.5, 66, 5.5), TeleportationEffect.safeSpot(level, p, 5.5, 64, 5.5));
        g.run("/fill 5 66 5 5 68 5 stone");
        assertNull(TeleportationEffect.safeSpot(level, p, 5.5, 64, 5.5));
        // A request at y 400 comes back at y 318.
        assertEquals(318.0, TeleportationEffect.safeSpot(level, p, 5.5, 400, 5.5).y);
        g.run("stop");
    }

    @Test
    void flightEndsInSurvivalWhenTheTabCannotFlyButCreativeKeepsFlying() {
        // Glider owns two tabs, one with Flight and one with Beam; choosing Flight makes the
        // player fly.
        Game g = Game.saved("Glider", d -> {
            d.addTab(tab("Glider", 1, Abilities.FLIGHT));
            d.addTab(tab("Glider", 1, Abilities.BEAM));
        });
        var abilities = g.player("Glider").getAbilities();
        choose(g, Abilities.FLIGHT);
        assertTrue(abilities.flying);
        // T switches to the Beam tab, which cannot fly, so in survival both mayfly and flying are
        // cleared on the next tick.
        g.run("tap t", "tick");
        assertFalse(abilities.mayfly);
        assertFalse(abilities.flying);

        // Back on the Flight tab in creative, flying is on again; a double tap of space clears the
        // mod's flight flag, yet creative keeps mayfly and flying set.
        g.run("/gamemode creative Glider", "tap t", "tick");
        assertTrue(abilities.flying);
        g.run("press space", "release space", "press space", "release space", "tick");
        assertFalse(g.data("Glider").flightEnabled());
        assertTrue(abilities.mayfly);
        assertTrue(abilities.flying);
    }
}
