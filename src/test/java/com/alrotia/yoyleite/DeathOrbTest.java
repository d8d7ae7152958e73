/*
 * Kills players who hold power tabs and follows the DeathOrb entities that hand the tabs back.
 * Each test saves a world through tabs, kills the players and advances ticks. orbs then reports
 * every orb as text, which shows when and where orbs appear, whether they survive reloading the
 * same directory, and how they are claimed. The tests expect an orb on the twentieth tick after a
 * death when the owner has respawned or left, and after 200 ticks when the owner stays dead.
 */
package com.alrotia.yoyleite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.Consumer;

import com.alrotia.yoyleite.data.PlayerPowerData;
import com.alrotia.yoyleite.data.PowerTab;
import com.alrotia.yoyleite.entity.DeathOrb;

import examplehost.Game;
import examplehost.launch.GameLoader;
import net.minecraft.core.UUIDUtil;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** A dead player's tabs become orbs that hand them back. */
@ExtendWith(GameLoader.class)
class DeathOrbTest {

    /** Tabs of the given sources, the first one owned, with as many fractions as the name has letters. */
    private static Consumer<PlayerPowerData> tabs(String... sources) {
        // Each tab's id is the offline-player UUID of its source name, and its colour is the
        // name's length, so Gil's tab is colour 3, which the orb sprite later shows as #FF000003.
        return d -> {
            for (String source : sources) {
                PowerTab tab = new PowerTab(UUIDUtil.createOfflinePlayerUUID(source), source, source.length(),
                        source.equals(sources[0]));
                tab.setFractions(source.length());
                d.addTab(tab);
            }
        };
    }

    /**
     * Lists each DeathOrb as its custom name, x and z; the name carries the source and the
     * fraction count out of 20, for example Gil 3/20.
     */
    private static List<String> orbs(Game g) {
        return g.host.level.getAllEntities().stream().filter(e -> e instanceof DeathOrb)
                .map(e -> e.getCustomName().getString() + " " + e.getX() + " " + e.getZ()).toList();
    }

    @Test
    void killedPlayersTabsComeBackFromOrbsAlsoAfterARestart() {
        Game g = Game.saved("Gil", tabs("Gil", "Hank"));
        // Death empties the data on both sides at once. After the respawn and 18 more ticks there
        // is no orb, and on the next tick two orbs appear, 0.35 either side of the death spot
        // along x.
        g.run("/tp Gil 10 64 10", "/kill Gil", "tick");
        assertEquals(List.of(true, true), List.of(g.data("Gil").isEmpty(), g.clientData().isEmpty()));
        g.run("respawn", "tick 18");
        assertEquals(List.of(), orbs(g));
        g.run("tick");
        assertEquals(List.of("Gil 3/20 9.65 10.0", "Hank 4/20 10.35 10.0"), orbs(g));

        g.run("stop");

        // After a restart: using one orb claims it, walking into the other too.
        g = new Game(g.dir);
        // Reloading from the same directory keeps both orbs with the same names and positions.
        assertEquals(List.of("Gil 3/20 9.65 10.0", "Hank 4/20 10.35 10.0"), orbs(g));
        // Drawn as sprites in the tabs' colours; the one looked at shows its name.
        List<String> out = g.lines("join Gil", "/tp Gil 9.65 64 12", "/tp Gil facing 9.65 64.8 10", "frame");
        // Both orbs are drawn in one batch, one quad each, tinted with their tab colour at full
        // alpha.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("  world entity_translucent_emissive"
                + " yoyleite:textures/entity/orb.png: 2 quads, #FF000003 x1 #FF000004 x1")));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("  label \"Gil 3/20\"")));
        out = g.lines("tap mouse.right");
        assertEquals("[chat Gil] Claimed the power of Gil", out.get(out.size() - 1));
        // Walking onto the Hank orb claims it within five ticks; Gil then holds both tabs in claim
        // order, and no orb is left.
        assertEquals(List.of("[chat Gil] Claimed the power of Hank"), g.run("/tp Gil 10.35 64 10").lines("tick 5"));
        assertEquals(List.of("Gil", "Hank"), g.data("Gil").tabs().stream().map(PowerTab::sourceName).toList());
        assertEquals(List.of(), orbs(g));
        g.run("stop");
    }

    @Test
    void orbsWaitTwentyTicksForTheOwnerAndAtMostTwoHundred() {
        Game g = Game.saved("Ike", tabs("Ike"));
        // Ike dies first and never respawns. Jo dies, leaves after 19 ticks, and Jo's orb appears
        // at Jo's spot on the twentieth tick. Ike's orb appears only 200 ticks after Ike's death.
        g.run("join Jo", "/tp Jo 5 64 5", "/kill Ike");
        tabs("Jo").accept(g.data("Jo"));
        g.run("/kill Jo", "tick 19", "leave Jo");
        assertEquals(List.of(), orbs(g));
        g.run("tick");
        assertEquals(List.of("Jo 2/20 5.0 5.0"), orbs(g));
        g.run("tick 179");
        assertEquals(1, orbs(g).size());
        g.run("tick");
        assertEquals(List.of("Jo 2/20 5.0 5.0", "Ike 3/20 0.5 0.5"), orbs(g));
        g.run("stop");
    }

    @Test
    void aPlayerWithoutRoomIsToldOnceAndTheOrbStays() {
        Game g = Game.saved("Kai", tabs("Kai"));
        // Kai respawns, then receives four more tabs; over the next 30 ticks Kai gets exactly one
        // actionbar message, and the orb stays where it was.
        g.run("/kill Kai", "respawn", "tick 20");
        tabs("A", "B", "C", "D").accept(g.data("Kai"));
        List<String> out = g.lines("tick 30");
        assertEquals(List.of("[actionbar Kai] You have no room for this power"), out);
        assertTrue(orbs(g).contains("Kai 3/20 0.5 0.5"));
        g.run("stop");
    }
}
