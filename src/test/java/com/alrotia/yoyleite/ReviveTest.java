/*
 * Drives revival through the game host. The reviver helper saves one player with a 5-fraction tab
 * of 20 points and Revival selected, buying Revival only when asked. The first test goes from a
 * right click to the picker screen, then a click on the name, then a second right click that
 * revives. The second test calls ReviveManager.handle directly with targets that must be refused.
 */
package com.alrotia.yoyleite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.alrotia.yoyleite.data.Abilities;
import com.alrotia.yoyleite.data.PowerTab;
import com.alrotia.yoyleite.net.RevivePayload;
import com.alrotia.yoyleite.power.ReviveManager;

import examplehost.Game;
import examplehost.launch.GameLoader;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Revival brings a spectator back. */
@ExtendWith(GameLoader.class)
class ReviveTest {

    private static Game reviver(String name, boolean bought) {
        return Game.saved(name, d -> {
            PowerTab tab = new PowerTab(null, name, 0x33AAFF, true);
            tab.setFractions(5);
            tab.setPoints(20);
            if (bought) {
                // Buying Revival spends all 20 points.
                tab.purchaseLevel(Abilities.REVIVAL);
            }
            d.addTab(tab);
            d.setSelectedAbility(Abilities.indexOf(Abilities.REVIVAL));
        });
    }

    @Test
    void reviveScreenPickThenUseBringsTheSpectatorBack() {
        Game g = reviver("Ada", true);
        // Ben takes 8 damage before turning spectator, so his health of 20 afterwards shows the
        // revive restores full health.
        g.run("join Ben", "/damage Ben 8", "/gamemode spectator Ben", "as Ada", "/tp Ada 0.5 64 0.5 -90 10",
                "tap mouse.right");
        assertTrue(g.lines("screen").contains("  Button [140,48 200x20] \"Ben\""));
        // The click at 240,58 lands inside Ben's 200x20 button at 140,48.
        assertTrue(g.lines("click 240 58", "frame").contains("  gui text \"Use again to revive Ben\" at 182,300 #FFFFFFFF"));

        List<String> out = g.lines("tick", "tap mouse.right");
        assertEquals(List.of("[chat Ben] Ada brought you back", "[chat Ada] You revived Ben"), out);
        ServerPlayer ben = g.player("Ben");
        // Ben comes back 2 blocks along +X from Ada, who faces yaw −90, and takes her yaw and
        // pitch.
        assertEquals(List.of(false, 20.0F, 2.5, -90.0F, 10.0F), List.of(ben.isSpectator(), ben.getHealth(), ben.getX(),
                ben.getYRot(), ben.getXRot()));
        // The flash in the tab's colour, drawn around Ben once the sync has reached the client.
        assertTrue(g.lines("tick", "frame").stream().anyMatch(l -> l.contains("orb.png") && l.contains("#FF33AAFF")));
        g.run("stop");
    }

    @Test
    void reviveIsNotDoneForNonSpectatorsYourselfOrWithoutRevival() {
        Game g = reviver("Cal", true);
        g.run("join Dot", "/tp Dot 9 64 9");
        ServerPlayer cal = g.player("Cal");
        // Dot is not a spectator, and Cal then targets himself. Neither call may change Cal's
        // spectator state or move Dot from x 9.
        ReviveManager.handle(cal, new RevivePayload(g.player("Dot").getUUID()));
        g.run("/gamemode spectator Cal");
        ReviveManager.handle(cal, new RevivePayload(cal.getUUID()));
        assertEquals(List.of(true, 9.0), List.of(cal.isSpectator(), g.player("Dot").getX()));
        g.run("stop");

        Game h = reviver("Eva", false);
        h.run("join Fin", "/gamemode spectator Fin");
        // Eva has Revival selected but never bought it, so Fin stays a spectator.
        ReviveManager.handle(h.player("Eva"), new RevivePayload(h.player("Fin").getUUID()));
        assertTrue(h.player("Fin").isSpectator());
        h.run("stop");
    }
}
