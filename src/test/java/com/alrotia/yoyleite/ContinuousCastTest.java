/*
 * Casts Beam, Forcefield and Telekinesis through scripted input and checks the server data, the
 * client data, mob health and blocks. The static helpers are shared with CastRulesTest. game saves
 * a world where the named player owns one full tab. choose steers the radial wheel to an ability.
 * zombie summons a mob and returns it after parsing its id from the command output. Each test
 * places its player at (0.5, 64, 0.5) facing +z, then may turn or move them.
 */
package com.alrotia.yoyleite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrotia.yoyleite.data.Abilities;
import com.alrotia.yoyleite.data.Ability;
import com.alrotia.yoyleite.data.PlayerPowerData;
import com.alrotia.yoyleite.data.PowerTab;

import examplehost.Game;
import examplehost.launch.GameLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Beam, forcefield and telekinesis cast through the host. */
@ExtendWith(GameLoader.class)
class ContinuousCastTest {

    /** A world where NAME owns a full tab with the abilities bought to the level. */
    static Game game(String name, int level, Ability... abilities) {
        return Game.saved(name, d -> d.addTab(tab(name, level, abilities)));
    }

    /**
     * The tab has a null id, is owned and is full at MAX_FRACTIONS; every given ability is bought
     * to the same level, and the colour is always 0x33AAFF.
     */
    static PowerTab tab(String name, int level, Ability... abilities) {
        PowerTab tab = new PowerTab(null, name, 0x33AAFF, true);
        tab.setFractions(PowerTab.MAX_FRACTIONS);
        for (Ability a : abilities) tab.setBoughtLevel(a, level);
        return tab;
    }

    /** Holds V, points at the ability's slot in the wheel, releases V. */
    static void choose(Game g, Ability ability) {
        // Slot angles start at -pi/2 and advance by one full turn divided by Abilities.count().
        // The pointer is placed 60 pixels from (240, 180) along that angle, so index 0 lands at
        // (240, 120).
        double angle = -Math.PI / 2 + Abilities.indexOf(ability) * Math.PI * 2 / Abilities.count();
        g.run("press v", "mouse " + (240 + 60 * Math.cos(angle)) + " " + (180 + 60 * Math.sin(angle)),
                "release v", "tick");
    }

    static LivingEntity zombie(Game g, String at) {
        // Takes the last space-separated word of the first output line as the entity id and looks
        // the mob up in the host level.
        String line = g.lines("/summon minecraft:zombie " + at).get(0);
        return (LivingEntity) g.host.level.getEntity(Integer.parseInt(line.substring(line.lastIndexOf(' ') + 1)));
    }

    @Test
    void beamHurtsWhatItCrossesBreaksDirtWhereItStopsAndEndsOnRelease() {
        // Sets up a level 2 beam, a zombie 3.5 blocks ahead, and dirt 7 blocks out at the beam's
        // height.
        Game g = game("Beamer", 2, Abilities.BEAM);
        LivingEntity z = zombie(g, "0.5 64 4");
        g.run("/setblock 0 65 7 dirt", "/tp Beamer 0.5 64 0.5 0 0");
        choose(g, Abilities.BEAM);
        g.run("press mouse.right", "tick");
        PlayerPowerData d = g.data("Beamer");
        // One tick costs the zombie 4.5 health, breaks the dirt and leaves the beam end on its
        // near face at z 7; two more ticks bring the total to three hits.
        assertEquals(20 - 4.5F, z.getHealth());
        assertTrue(g.host.level.getBlockState(new BlockPos(0, 65, 7)).isAir());
        assertEquals(7.0, d.beamEnd().z, 1e-6);
        g.run("tick 2");
        assertEquals(20 - 3 * 4.5F, z.getHealth());
        assertEquals(d.beamEnd(), g.clientData().beamEnd());

        // Releasing use ends the cast and clears the beam end on both sides.
        g.run("release mouse.right", "tick 2");
        assertFalse(d.isCasting());
        assertNull(d.beamEnd());
        assertNull(g.clientData().beamEnd());
    }

    @Test
    void beamStopsAtObsidianSparingWhatIsBehindAndBreaksNeitherObsidianNorBedrock() {
        // An obsidian wall at z 3 shields the zombie at z 5, and the beam ends on the wall's face.
        // Turned around (yaw 180), the beam ends at z -2, the face of the bedrock at z -3, and
        // neither block breaks.
        Game g = game("Walled", 1, Abilities.BEAM);
        LivingEntity z = zombie(g, "0.5 64 5");
        g.run("/fill -1 64 3 1 66 3 obsidian", "/setblock 0 65 -3 bedrock", "/tp Walled 0.5 64 0.5 0 0",
                "press mouse.right", "tick 2");
        assertEquals(20F, z.getHealth());
        assertEquals(3.0, g.data("Walled").beamEnd().z, 1e-6);
        g.run("/tp Walled 0.5 64 0.5 180 0", "tick 2");
        assertEquals(-2.0, g.data("Walled").beamEnd().z, 1e-6);
        assertTrue(g.host.level.getBlockState(new BlockPos(0, 65, 3)).is(Blocks.OBSIDIAN));
        assertTrue(g.host.level.getBlockState(new BlockPos(0, 65, -3)).is(Blocks.BEDROCK));
    }

    @Test
    void forcefieldTakesDamageFromTheFrontPushesBodiesOutAndGoesWhenAnotherAbilityIsChosen() {
        // The level 2 field starts at 38 of 38, and the client's copy shows the same value.
        Game g = game("Shield", 2, Abilities.FORCEFIELD, Abilities.BEAM);
        g.run("/tp Shield 0.5 64 0.5 0 0");
        choose(g, Abilities.FORCEFIELD);
        g.run("tap mouse.right", "tick");
        PlayerPowerData d = g.data("Shield");
        assertEquals(38, d.fieldHealth());
        assertEquals(38, d.fieldMax());
        assertEquals(38, g.clientData().fieldHealth());

        // The 5-point hit from the front (z 4) comes off the field, taking it to 33. The 5-point
        // hit from behind takes the player from 20 to 15. The 2-point generic_kill bypasses the
        // field, taking the player to 13.
        g.run("/damage Shield 5 at 0.5 65 4", "/damage Shield 5 at 0.5 65 -3",
                "/damage Shield 2 minecraft:generic_kill at 0.5 65 4");
        assertEquals(33, d.fieldHealth());
        assertEquals(13F, g.player("Shield").getHealth());

        // A zombie summoned at z 2.5, where the field stands, is pushed out to z 3.1 within one
        // tick.
        LivingEntity z = zombie(g, "0.5 64 2.5");
        g.run("tick");
        assertEquals(3.1, z.getZ(), 1e-6);

        // Choosing another ability removes the field.
        choose(g, Abilities.BEAM);
        assertFalse(d.hasField());
    }

    @Test
    void brokenForcefieldResetsTheClientsCastUntilUseIsReleased() {
        // The level 1 field holds 29, so a 30-point hit from the front breaks it while the player
        // stays at 20 health.
        Game g = game("Breaker", 1, Abilities.FORCEFIELD, Abilities.BEAM);
        g.run("/tp Breaker 0.5 64 0.5 0 0");
        choose(g, Abilities.FORCEFIELD);
        g.run("press mouse.right", "tick");
        PlayerPowerData d = g.data("Breaker");
        assertEquals(29, d.fieldHealth());
        g.run("/damage Breaker 30 at 0.5 65 4", "tick 3");
        assertEquals(20F, g.player("Breaker").getHealth());
        assertFalse(d.hasField());
        // still holding use: Z+scroll to Beam starts nothing until use is released and pressed again
        g.run("press z", "scroll -1", "release z", "tick 2");
        assertEquals(0, d.selectedAbility());
        assertFalse(d.isCasting());
        g.run("release mouse.right", "tick", "press mouse.right", "tick");
        assertEquals(0, d.castingIndex());
    }

    @Test
    void telekinesisHoldsSteersChokesLetsGoAndThrows() {
        Game g = game("Lifter", 2, Abilities.TELEKINESIS);
        LivingEntity z = zombie(g, "0.5 64 4");
        g.run("/tp Lifter 0.5 64 0.5 0 0");
        choose(g, Abilities.TELEKINESIS);
        // Ctrl+scroll twice sets the telekinesis range to 4 before use is held. After 15 ticks the
        // zombie is held with its centre 4 blocks ahead at z 4.5, and raised to about y 65.6.
        g.run("press lctrl", "scroll 1", "scroll 1", "release lctrl", "press mouse.right", "tick 15");
        PlayerPowerData d = g.data("Lifter");
        assertEquals(4, d.teleRange());
        assertEquals(z.getId(), d.heldEntityId());
        assertEquals(4.5, z.getBoundingBox().getCenter().z, 0.05);
        assertEquals(65.62, z.getBoundingBox().getCenter().y, 0.1);

        // Holding C for three ticks chokes the zombie for 2 health per tick.
        g.run("press c", "tick 3", "release c", "tick");
        assertEquals(20 - 3 * 2F, z.getHealth());

        // Releasing use lets the mob go with no push along z.
        g.run("release mouse.right", "tick");
        assertEquals(-1, d.heldEntityId());
        assertEquals(0.0, z.getDeltaMovement().z);

        // Grabbing again and tapping attack throws the mob forward; the expected speed, (1.2 +
        // 0.18 * 2) * 0.91, is about 1.42.
        g.run("press mouse.right", "tick", "tap mouse.left");
        assertEquals(-1, d.heldEntityId());
        assertEquals((1.2 + 0.18 * 2) * 0.91, z.getDeltaMovement().z, 1e-3); // after one tick's drag
    }

    @Test
    void telekinesisTakesNothingOutsideTheConeOrBeyondReach() {
        // With level 1 telekinesis, the zombie at (4, 64, 1) lies outside the cone and the one at
        // z 8 is out of reach. Moving the player to z 3, 5 blocks from the far zombie, lets it be
        // taken.
        Game g = game("Reacher", 1, Abilities.TELEKINESIS);
        zombie(g, "4 64 1");
        LivingEntity far = zombie(g, "0.5 64 8");
        g.run("/tp Reacher 0.5 64 0.5 0 0");
        choose(g, Abilities.TELEKINESIS);
        g.run("press mouse.right", "tick 2");
        assertEquals(-1, g.data("Reacher").heldEntityId());
        g.run("/tp Reacher 0.5 64 3 0 0", "tick");
        assertEquals(far.getId(), g.data("Reacher").heldEntityId());
    }
}
