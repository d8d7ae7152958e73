/*
 * Drives the host through sneak-use on Yoyleite and checks the power-tab data that results on the
 * server and the client. Each test builds a Game from scripted input lines. It then reads the
 * player's PlayerPowerData, the open screen and the block on row y 64, z 0 through the small
 * helpers. The first test covers the colour picker for a placed block and for held items, then the
 * direct fill when one owned tab has room. The second covers the tab picker, and the third covers
 * refusals, including AbsorbPayloads built by hand and sent straight to the server.
 */
package com.alrotia.yoyleite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import com.alrotia.yoyleite.data.PlayerPowerData;
import com.alrotia.yoyleite.data.PowerTab;
import com.alrotia.yoyleite.net.AbsorbPayload;

import examplehost.Game;
import examplehost.launch.GameLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Sneak-use on Yoyleite absorbs power through the pickers or straight into a tab. */
@ExtendWith(GameLoader.class)
class AbsorbTest {

    /**
     * Returns the registry id of the block at (x, 64, 0) as text, for example
     * yoyleite:drained_yoyleite; the tests place their Yoyleite on that row.
     */
    static String block(Game g, int x) {
        return BuiltInRegistries.BLOCK.getKey(g.host.level.getBlockState(new BlockPos(x, 64, 0)).getBlock()).toString();
    }

    /**
     * Builds a tab with a random id and a chosen fraction count, so saved-game setups can fill a
     * player's slots with full or partial tabs.
     */
    static PowerTab tab(String name, int colour, int fractions, boolean owned) {
        PowerTab t = new PowerTab(UUID.randomUUID(), name, colour, owned);
        t.setFractions(fractions);
        return t;
    }

    /**
     * Checks a tab made by a fresh absorb: it has the picked colour, is owned, holds 1 to 4
     * fractions and has four points per fraction, so 3 fractions means 12 points.
     */
    static void assertFresh(PowerTab t, int colour) {
        assertEquals(colour, t.colour());
        assertTrue(t.owned() && t.fractions() >= 1 && t.fractions() <= 4);
        assertEquals(4 * t.fractions(), t.points());
    }

    @Test
    void colourPickerFromBlockAndItemThenDirect() {
        // Absa has just joined with no tab, so sneaking and right-clicking while facing the placed
        // block opens the colour picker rather than filling a tab.
        Game g = new Game().run("join Absa", "/setblock 2 64 0 yoyleite:yoyleite", "/tp Absa facing 2.5 64.5 0.5",
                "press lshift", "tap mouse.right");
        assertEquals("ColourPickerScreen", g.host.mc.screen.getClass().getSimpleName());
        // Clicks the hex field, selects its text with Ctrl+A, types a new colour and confirms; the
        // chat line must name the exact fraction count the tab received.
        List<String> out = g.lines("click 200 70", "press lctrl", "tap a", "release lctrl", "type #33AAFF",
                "click 240 330", "tick 2");
        PowerTab t = g.data("Absa").tabs().get(0);
        assertFresh(t, 0x33AAFF);
        assertEquals(List.of("[chat Absa] Absorbed " + t.fractions() + " fractions into Absa"), out);
        // The absorbed block becomes drained Yoyleite, and after two ticks the client copy of the
        // data already has the new colour.
        assertEquals("yoyleite:drained_yoyleite", block(g, 2));
        assertEquals(0x33AAFF, g.clientData().tabs().get(0).colour());

        // from two held items with the fourth swatch; then the one owned tab fills with no screen
        g.run("release lshift", "join Absb", "/give Absb yoyleite:yoyleite 2", "/tp Absb 0.5 64 0.5 0 -90",
                "press lshift", "tap mouse.right", "click 227 106", "click 240 330", "tick 2");
        // Absb looks straight down (pitch -90) while holding two Yoyleite, so the absorb uses the
        // held stack; the fourth swatch gives 0x00E5FF, and one item is used up.
        PlayerPowerData d = g.data("Absb");
        assertFresh(d.tabs().get(0), 0x00E5FF);
        assertEquals(1, g.player("Absb").getItemInHand(InteractionHand.MAIN_HAND).getCount());
        // With one owned tab that has room, the next sneak-use fills it directly: no screen opens,
        // no second tab appears and the last held item is used up.
        int before = d.tabs().get(0).fractions();
        g.run("tap mouse.right", "tick 2");
        assertEquals(null, g.host.mc.screen);
        assertEquals(1, d.tabs().size());
        assertTrue(d.tabs().get(0).fractions() > before);
        assertTrue(g.player("Absb").getItemInHand(InteractionHand.MAIN_HAND).isEmpty());
    }

    @Test
    void tabPickerOffersOwnedTabsWithRoom() {
        // A is full at 20, B and D are owned with room, and C is not owned, so only B and D may be
        // offered.
        Game g = Game.saved("Absc", d -> {
            d.addTab(tab("A", 0x112233, 20, true));
            d.addTab(tab("B", 0x445566, 5, true));
            d.addTab(tab("C", 0x778899, 5, false));
            d.addTab(tab("D", 0xAABBCC, 6, true));
        });
        g.run("/setblock 2 64 0 yoyleite:yoyleite", "/tp Absc facing 2.5 64.5 0.5", "press lshift", "tap mouse.right");
        List<String> screen = g.lines("screen");
        // The sublist skips the first line of the screen dump; each button shows a name and
        // fractions out of 20, with B before D in tab order.
        assertEquals(List.of("  Button [130,60 220x20] \"B  5/20\"", "  Button [130,84 220x20] \"D  6/20\""),
                screen.subList(1, 3));
        // A click at y 94 lands in the second button (y 84 to 104), so D receives the power while
        // A, B and C keep their counts.
        g.run("click 240 94", "tick 2");
        List<PowerTab> tabs = g.data("Absc").tabs();
        assertEquals(List.of(20, 5, 5), List.of(tabs.get(0).fractions(), tabs.get(1).fractions(), tabs.get(2).fractions()));
        assertTrue(tabs.get(3).fractions() > 6);
        assertEquals("yoyleite:drained_yoyleite", block(g, 2));
    }

    @Test
    void refusalsChangeNothing() {
        // Sneak-use on stone opens nothing.
        Game g = new Game().run("join Absd", "/setblock 2 64 0 stone", "/tp Absd facing 2.5 64.5 0.5",
                "press lshift", "tap mouse.right", "tick");
        assertEquals(null, g.host.mc.screen);

        // Four full owned tabs leave no room, so the absorb is refused, no screen opens and the
        // Yoyleite at x 2 stays.
        g = Game.saved("Abse", d -> {
            for (int i = 0; i < 4; i++) d.addTab(tab("T" + i, 0x101010 * (i + 1), 20, true));
        });
        g.run("/setblock 2 64 0 yoyleite:yoyleite", "/setblock 12 64 0 yoyleite:yoyleite",
                "/tp Abse facing 2.5 64.5 0.5", "press lshift", "tap mouse.right", "tick 2");
        assertEquals(null, g.host.mc.screen);
        assertEquals("yoyleite:yoyleite", block(g, 2));

        // a forged client asks for a stone block, a block 12 away, and a held Yoyleite it does not hold
        PowerTab first = g.data("Abse").tabs().get(0);
        // Lowering the first tab to 10 gives it room, so any accepted payload would raise it; each
        // of the three refused payloads must leave it at 10 and print nothing.
        first.setFractions(10);
        g.run("/setblock 3 64 0 stone");
        PacketDistributor.sendToServer(new AbsorbPayload(0, 0, new BlockPos(3, 64, 0), false));
        PacketDistributor.sendToServer(new AbsorbPayload(0, 0, new BlockPos(12, 64, 0), false));
        PacketDistributor.sendToServer(new AbsorbPayload(0, 0, BlockPos.ZERO, true));
        assertEquals(List.of(), g.lines("tick 2"));
        assertEquals(10, first.fractions());
        assertEquals("yoyleite:yoyleite", block(g, 12));
        // The same payload aimed at the real Yoyleite at x 2 is accepted, which shows that the
        // refusals came from the block, distance and held-item checks and not from the payload
        // itself.
        PacketDistributor.sendToServer(new AbsorbPayload(0, 0, new BlockPos(2, 64, 0), false));
        g.run("tick 2");
        assertTrue(first.fractions() > 10);
    }
}
