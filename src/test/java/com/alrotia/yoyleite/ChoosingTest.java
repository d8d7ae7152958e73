package com.alrotia.yoyleite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import com.alrotia.yoyleite.data.Abilities;
import com.alrotia.yoyleite.data.PowerTab;

import examplehost.Game;
import examplehost.launch.GameLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** The wheel (V), Z with the scroll wheel and T choose the ability and the tab, on client and server. */
@ExtendWith(GameLoader.class)
class ChoosingTest {

    static List<Integer> selected(Game g, String name) {
        return List.of(g.data(name).selectedAbility(), g.clientData().selectedAbility());
    }

    @Test
    void wheelScrollKeyAndCycleKeyChoose() {
        Game g = Game.saved("Chooser", d -> {
            PowerTab a = new PowerTab(UUID.randomUUID(), "A", 0x20A020, true);
            a.setFractions(20);
            a.setBoughtLevel(Abilities.BEAM, 1);
            a.setBoughtLevel(Abilities.TELEPORTATION, 1);
            a.setBoughtLevel(Abilities.FLIGHT, 1);
            d.addTab(a);
            d.addTab(new PowerTab(UUID.randomUUID(), "B", 0x2020A0, false));
        });
        g.run("press v");
        assertEquals("RadialMenuScreen", g.host.mc.screen.getClass().getSimpleName());
        g.run("mouse 299 214", "release v", "tick 2");
        assertEquals(null, g.host.mc.screen);
        assertEquals(List.of(3, 3), selected(g, "Chooser"));

        // picking Flight, a toggle, also casts it
        g.run("press v", "mouse 263 244", "release v", "tick 2");
        assertEquals(List.of(4, 4), selected(g, "Chooser"));
        assertTrue(g.data("Chooser").flightEnabled() && g.player("Chooser").getAbilities().mayfly);

        // Z + scroll skips the unusable Limb Stretching and Intangibility to Power Sharing; back down to Flight
        g.run("press z", "scroll 1", "tick 2");
        assertEquals(List.of(7, 7), selected(g, "Chooser"));
        g.run("scroll -1", "tick 2", "release z");
        assertEquals(List.of(4, 4), selected(g, "Chooser"));

        g.run("tap t", "tick 2");
        assertEquals(List.of(1, 1), List.of(g.data("Chooser").activeIndex(), g.clientData().activeIndex()));
        g.run("tap t", "tick 2");
        assertEquals(0, g.data("Chooser").activeIndex());
    }
}
