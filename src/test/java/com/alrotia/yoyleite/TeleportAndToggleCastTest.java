/*
 * Casts teleportation, flight, limb stretching and intangibility in a live host session, then
 * checks the server state each leaves behind. That state covers positions, flight flags and speed,
 * the held entity id and the intangibility timer. Each test builds its game with helpers from
 * ContinuousCastTest, picks the ability with choose, then runs input lines and ticks before
 * asserting.
 */
package com.alrotia.yoyleite;

import static com.alrotia.yoyleite.ContinuousCastTest.choose;
import static com.alrotia.yoyleite.ContinuousCastTest.game;
import static com.alrotia.yoyleite.ContinuousCastTest.tab;
import static com.alrotia.yoyleite.ContinuousCastTest.zombie;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrotia.yoyleite.data.Abilities;
import com.alrotia.yoyleite.data.ModAttachments;
import com.alrotia.yoyleite.data.PlayerPowerData;
import com.alrotia.yoyleite.power.effect.IntangibilityEffect;
import com.alrotia.yoyleite.power.effect.LimbGeometry;

import examplehost.Game;
import examplehost.launch.GameLoader;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Teleportation, flight, limb stretching and intangibility cast through the host. */
@ExtendWith(GameLoader.class)
class TeleportAndToggleCastTest {

    @Test
    void teleportLandsShortOfTheHitBlockOrAtRangeEndAndRandomlyOnASurface() {
        Game g = game("Jumper", 1, Abilities.TELEPORTATION);
        ServerPlayer p = g.player("Jumper");
        g.run("/tp Jumper 0.5 64 0.5 0 0");
        choose(g, Abilities.TELEPORTATION);
        g.run("tap mouse.right", "tick");
        // Facing yaw 0 with nothing in the way, the cast moves the player 9 blocks along +z, from
        // z 0.5 to 9.5.
        assertEquals(new Vec3(0.5, 64, 9.5), p.position());
        assertTrue(g.clientData().teleportTicks() > 0);

        g.run("/fill -1 64 15 1 67 15 stone", "tap mouse.right");
        // The stone wall at z 15 stops the next jump at z 14.5, half a block short of the block
        // that was hit.
        assertEquals(new Vec3(0.5, 64, 14.5), p.position());

        // After one scroll step with ctrl held, the cast no longer goes straight ahead. Only the
        // horizontal distance from the previous spot is bounded, to 60 through 150, and y stays at
        // 64.
        g.run("press lctrl", "scroll 1", "release lctrl", "tick", "tap mouse.right");
        double moved = Math.hypot(p.getX() - 0.5, p.getZ() - 14.5);
        assertTrue(moved >= 60 && moved <= 150, "moved " + moved);
        assertEquals(64.0, p.getY());
    }

    @Test
    void flightFromTheWheelOrADoubleTapFliesAtTheChosenSpeed() {
        Game g = game("Flyer", 1, Abilities.FLIGHT);
        var abilities = g.player("Flyer").getAbilities();
        choose(g, Abilities.FLIGHT);
        assertTrue(abilities.mayfly);
        assertTrue(abilities.flying);
        // Choosing flight sets both flags at speed 0.10. One scroll step without ctrl adds 0.05,
        // giving 0.15.
        assertEquals(0.10F, abilities.getFlyingSpeed());
        g.run("scroll 1", "tick");
        assertEquals(0.15F, abilities.getFlyingSpeed(), 1e-6);

        // Two quick space presses act as a double tap. The first pair turns flight off completely,
        // clearing mayfly too, and the second pair turns it back on.
        g.run("press space", "release space", "press space", "release space", "tick");
        assertFalse(abilities.mayfly);
        assertFalse(abilities.flying);
        g.run("press space", "release space", "press space", "release space", "tick 2");
        assertTrue(abilities.flying);
        // The client player's flag matches after two ticks, so the server's change reached the
        // client.
        assertTrue(g.host.mc.player.getAbilities().flying);
    }

    @Test
    void limbStretchingGrabsWithinArmReachPullsDropsAndThrows() {
        Game g = game("Stretcher", 1, Abilities.LIMB_STRETCHING);
        LivingEntity z = zombie(g, "0.5 64 4.5");
        g.run("/tp Stretcher 0.5 64 0.5 0 0");
        choose(g, Abilities.LIMB_STRETCHING);
        PlayerPowerData d = g.data("Stretcher");
        assertTrue(d.stretchActive());
        g.run("tap mouse.right", "tick");
        assertEquals(-1, d.heldEntityId()); // 4 blocks off; arm size 2 reaches 3

        // Two ctrl-scroll steps raise the arm size from 2 to 4. That reaches the zombie 4 blocks
        // away, and ten ticks let the pull finish.
        g.run("press lctrl", "scroll 1", "scroll 1", "release lctrl", "tap mouse.right", "tick 10");
        assertEquals(4, d.armSize());
        assertEquals(z.getId(), d.heldEntityId());
        // The held zombie's centre settles at z 0.5 plus the hold distance that LimbGeometry gives
        // for arm size 4.
        assertEquals(0.5 + LimbGeometry.hold(4), z.getBoundingBox().getCenter().z, 0.05);

        // A second right tap drops the zombie and leaves it with no z speed.
        g.run("tap mouse.right", "tick");
        assertEquals(-1, d.heldEntityId());
        assertEquals(0.0, z.getDeltaMovement().z);
        // A right tap followed by a left tap grabs and throws. The z speed is 1.0 plus 0.12 per
        // arm size, so 1.48 at size 4, or about 1.347 after the 0.91 drag.
        g.run("tap mouse.right", "tap mouse.left");
        assertEquals(-1, d.heldEntityId());
        assertEquals((1.0 + 0.12 * 4) * 0.91, z.getDeltaMovement().z, 1e-3); // after one tick's drag
    }

    @Test
    void intangibilityLastsItsTimeCancelsDamageFliesAndCannotBeGrabbed() {
        Game g = game("Ghost", 2, Abilities.INTANGIBILITY, Abilities.FLIGHT);
        ServerPlayer ghost = g.player("Ghost");
        g.run("/tp Ghost 0.5 64 2.8 0 0");
        choose(g, Abilities.INTANGIBILITY);
        PlayerPowerData d = g.data("Ghost");
        // One tick less than the level-2 duration remains at this point.
        assertEquals(IntangibilityEffect.durationTicks(2) - 1, d.intangibleTicks());
        assertTrue(ghost.getAbilities().flying);
        g.run("/damage Ghost 5", "/damage Ghost 5 minecraft:generic_kill");
        // Of the two 5-point hits, only 5 points in total land: health goes from 20 to 15.
        assertEquals(15F, ghost.getHealth());

        g.run("join Grabber", "/tp Grabber 0.5 64 0.5 0 0");
        PlayerPowerData grabber = g.data("Grabber");
        grabber.addTab(tab("Grabber", 1, Abilities.TELEKINESIS, Abilities.LIMB_STRETCHING));
        // Data added on the server is pushed out with syncData, and the tick lets it arrive before
        // choose runs.
        g.player("Grabber").syncData(ModAttachments.PLAYER_POWER.get());
        g.run("tick");
        choose(g, Abilities.TELEKINESIS);
        g.run("press mouse.right", "tick 2", "release mouse.right");
        // Telekinesis cannot hold the intangible player, so the held id stays -1. The limb grab
        // below gives the same result.
        assertEquals(-1, grabber.heldEntityId());
        choose(g, Abilities.LIMB_STRETCHING);
        g.run("tap mouse.right", "tick");
        assertEquals(-1, grabber.heldEntityId());

        // Running out the remaining counter plus one tick ends intangibility and also takes away
        // the flight it granted.
        g.run("tick " + d.intangibleTicks(), "tick");
        assertFalse(d.intangible());
        assertFalse(ghost.getAbilities().flying);
        g.run("tap mouse.right", "tick");
        // Once the ghost is solid again, the same limb grab holds it.
        assertEquals(ghost.getId(), grabber.heldEntityId());
    }
}
