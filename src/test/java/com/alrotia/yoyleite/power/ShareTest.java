/*
 * Tests Power Sharing through its screen in a live session, and also by calling SharingManager's
 * applyGive and receive directly. The screen tests check the chat lines, tab lists and fractions
 * of both players. The direct tests pin down when a given part makes a new tab, merges into one
 * with the same source and colour, or is refused with nothing changed.
 */
package com.alrotia.yoyleite.power;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.alrotia.yoyleite.data.Abilities;
import com.alrotia.yoyleite.data.PlayerPowerData;
import com.alrotia.yoyleite.data.PowerTab;

import examplehost.Game;
import examplehost.launch.GameLoader;
import net.minecraft.core.UUIDUtil;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Power Sharing through the share screen, and the give/receive rules under it. */
@ExtendWith(GameLoader.class)
class ShareTest {

    /**
     * Builds a tab keyed by the offline UUID of the source name, with four points per fraction; a
     * 6-fraction tab, for example, gets 24 points.
     */
    static PowerTab tab(String source, int colour, int fractions, boolean owned) {
        PowerTab tab = new PowerTab(UUIDUtil.createOfflinePlayerUUID(source), source, colour, owned);
        tab.setFractions(fractions);
        tab.setPoints(4 * fractions);
        return tab;
    }

    /**
     * The sharer owns a 6-fraction tab with Beam at level 2 and borrows Cid's 3-fraction tab. It
     * is saved with Power Sharing selected, so a right tap opens the share screen.
     */
    private static Game sharer(String name) {
        return Game.saved(name, d -> {
            PowerTab own = tab(name, 0x33AAFF, 6, true);
            own.setBoughtLevel(Abilities.BEAM, 2);
            d.addTab(own);
            d.addTab(tab("Cid", 0xFF0000, 3, false));
            d.setSelectedAbility(Abilities.indexOf(Abilities.POWER_SHARING));
        });
    }

    @Test
    void shareScreenGivesPartOfATabThenAWholeBorrowedOne() {
        Game g = sharer("Sam");
        // Tom stands 2 blocks ahead and Sam turns to face a point above Tom, so the right tap
        // picks Tom. Cid is placed far away.
        g.run("join Cid", "/tp Cid 20 64 20", "join Tom", "/tp Tom 0.5 64 2.5", "as Sam",
                "/tp Sam facing 0.5 65.6 2.5", "tap mouse.right");
        // The slider at 2 of 6, then Give.
        List<String> out = g.lines("click 183 190", "click 145 212", "tick");
        assertEquals(List.of("[chat Tom] Received 2 fractions from Sam", "[chat Sam] Gave 2 fractions to Tom"), out);
        PowerTab got = g.data("Tom").tabs().get(0);
        // A partial gift arrives borrowed with no points but keeps the giver's bought levels: 2
        // fractions, with Beam at level 2.
        assertEquals(List.of("Sam", 2, false, 0, 2), List.of(got.sourceName(), got.fractions(), got.owned(),
                got.points(), got.boughtLevel(Abilities.BEAM)));
        // The giver keeps 6 - 2 = 4 fractions.
        assertEquals(4, g.data("Sam").tabs().get(0).fractions());

        // The whole borrowed tab: it leaves Sam and its source hears of it.
        out = g.lines("tap mouse.right", "click 124 74", "click 339 190", "click 145 212", "tick");
        // The third printed line goes to Cid, the source of the borrowed tab, even though Cid took
        // no part in the give.
        assertEquals("[chat Cid] Sam gave your power to Tom", out.get(2));
        assertEquals(1, g.data("Sam").tabs().size());
        assertEquals(List.of("Sam", "Cid"), g.data("Tom").tabs().stream().map(PowerTab::sourceName).toList());
        g.run("stop");
    }

    @Test
    void giveIsRefusedTooFarOrWithoutRoomAndNothingChanges() {
        Game g = sharer("Sue");
        g.run("join Ted", "/tp Ted 0.5 64 2.5", "as Sue", "/tp Sue facing 0.5 65.6 2.5", "tap mouse.right",
                "/tp Ted 0.5 64 6");
        // Ted is moved to z 6 after the screen opens, and Give then prints nothing, so distance is
        // checked when giving, not when opening.
        assertEquals(List.of(), g.lines("click 145 212", "tick"));
        for (int i = 0; i < 4; i++) {
            // Four tabs leave Ted no free slot for Sue's tab.
            g.data("Ted").addTab(tab("Ted", i, 1, true));
        }
        g.run("/tp Ted 0.5 64 2.5", "tap mouse.right");
        assertEquals(List.of(), g.lines("click 145 212", "tick"));
        // Sue's tabs still hold 6 and 3 fractions, so neither refusal took anything.
        assertEquals(List.of(6, 3), g.data("Sue").tabs().stream().map(PowerTab::fractions).toList());
        assertEquals(4, g.data("Ted").tabs().size());
        g.run("stop");
    }

    @Test
    void applyGiveMakesMergesOrRefuses() {
        PlayerPowerData to = new PlayerPowerData();
        PowerTab own = tab("Ann", 0x112233, 6, true);
        own.setBoughtLevel(Abilities.FLIGHT, 3);
        // 5 of Ann's 6 fractions make a new borrowed tab for Bo with no points but with the same
        // Flight level 3.
        PowerTab part = SharingManager.applyGive(to, own, 5, "Bo");
        assertEquals(List.of("Ann", 5, false, 0, 3), List.of(part.sourceName(), part.fractions(), part.owned(),
                part.points(), part.boughtLevel(Abilities.FLIGHT)));
        // The rest of the same tab merges and, being all of it, brings ownership and points.
        own.addFractions(-5);
        // The last fraction lands in the same object: 5 + 1 = 6 fractions, named for Bo, with 4 ×
        // 6 = 24 points.
        assertSame(part, SharingManager.applyGive(to, own, 1, "Bo"));
        assertEquals(List.of("Bo", 6, true, 24), List.of(part.sourceName(), part.fractions(), part.owned(), part.points()));
        // A whole borrowed tab stays borrowed; a new colour of the same source takes a new slot.
        PowerTab borrowed = SharingManager.applyGive(to, tab("Cy", 1, 2, false), 2, "Bo");
        assertEquals(List.of("Cy", false, 0), List.of(borrowed.sourceName(), borrowed.owned(), borrowed.points()));
        // Ann's tab in a second colour gets its own slot, owned, with 4 × 2 = 8 points, making 3
        // tabs.
        assertEquals(8, SharingManager.applyGive(to, tab("Ann", 0x445566, 2, true), 2, "Bo").points());
        assertEquals(3, to.tabs().size());

        // No room in the matching tab, or a fifth tab: refused, nothing changed.
        part.setFractions(19);
        // A matching tab already at 19 fractions does not take 2 more.
        assertNull(SharingManager.applyGive(to, tab("Ann", 0x112233, 2, true), 2, "Bo"));
        to.addTab(tab("Dee", 2, 1, true));
        // Dee's tab brings the count to 4, and Eli's would be a fifth, so it is refused.
        assertNull(SharingManager.applyGive(to, tab("Eli", 3, 1, true), 1, "Bo"));
        assertEquals(19, part.fractions());
        assertEquals(4, to.tabs().size());
    }

    @Test
    void receiveMergesWithPointsAndRefusesWhatDoesNotFit() {
        Game g = new Game().run("join Rex");
        ServerPlayer rex = g.player("Rex");
        PowerTab mine = tab("Zoe", 0x10, 4, false);
        g.data("Rex").addTab(mine);
        // A tab of 0 fractions is refused outright.
        assertFalse(SharingManager.receive(rex, tab("Zoe", 0x10, 0, true)));
        assertTrue(SharingManager.receive(rex, tab("Zoe", 0x10, 3, true)));
        // 3 fractions on top of 4 make 7, turn the tab owned with 7 × 4 = 28 points, and put the
        // receiver's name in place of Zoe.
        assertEquals(List.of("Rex", 7, true, 28), List.of(mine.sourceName(), mine.fractions(), mine.owned(), mine.points()));
        // Adding 14 to the 7 is refused, and the tab keeps its 7.
        assertFalse(SharingManager.receive(rex, tab("Zoe", 0x10, 14, false)));
        assertEquals(7, mine.fractions());
        g.run("stop");
    }
}
