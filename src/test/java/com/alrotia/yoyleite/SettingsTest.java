package com.alrotia.yoyleite;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.UUID;

import com.alrotia.yoyleite.data.Abilities;
import com.alrotia.yoyleite.data.PlayerPowerData;
import com.alrotia.yoyleite.data.PowerTab;

import examplehost.Game;
import examplehost.launch.GameLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Scrolling (Ctrl for the secondary) adjusts settings within the level's ceiling, on client and server. */
@ExtendWith(GameLoader.class)
class SettingsTest {

    static List<Object> settings(PlayerPowerData d) {
        return List.of(d.teleportRange(), d.teleportMode(), d.flightSpeed(), d.armSize(), d.teleRange());
    }

    @Test
    void scrollingAdjustsSettingsUpToCeilings() {
        Game g = Game.saved("Tuner", d -> {
            PowerTab a = new PowerTab(UUID.randomUUID(), "A", 0xA0A020, true);
            a.setFractions(20);
            a.setBoughtLevel(Abilities.TELEPORTATION, 2);
            a.setBoughtLevel(Abilities.FLIGHT, 1);
            a.setBoughtLevel(Abilities.LIMB_STRETCHING, 1);
            a.setBoughtLevel(Abilities.TELEKINESIS, 1);
            d.addTab(a);
            d.setSelectedAbility(Abilities.indexOf(Abilities.TELEPORTATION));
        });
        // with no screen: range 9 -> 17 (9 + 4 x 2), then Ctrl flips the mode to random
        g.run("scroll 1", "scroll 1", "press lctrl", "scroll 1", "release lctrl", "tick 2");
        assertEquals(List.of(17, 1, 0.1F, 2, 2), settings(g.data("Tuner")));

        // over the wheel: Flight's speed up to 0.30, Ctrl for arm size up to 4 and hold distance up to 6
        g.run("press v", "mouse 263 244");
        for (int i = 0; i < 6; i++) g.run("scroll 1");
        g.run("press lctrl", "mouse 217 244");
        for (int i = 0; i < 5; i++) g.run("scroll 1");
        g.run("mouse 307 168");
        for (int i = 0; i < 5; i++) g.run("scroll 1");
        g.run("scroll -1", "release lctrl", "release v", "tick 2");
        List<Object> expected = List.of(17, 1, 0.3F, 4, 5);
        assertEquals(expected, settings(g.data("Tuner")));
        assertEquals(expected, settings(g.clientData()));
    }
}
