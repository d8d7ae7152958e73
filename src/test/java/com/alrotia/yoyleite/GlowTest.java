package com.alrotia.yoyleite;

import static com.alrotia.yoyleite.DrawnEffectsTest.quads;
import static com.alrotia.yoyleite.DrawnEffectsTest.tab;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import com.alrotia.yoyleite.data.Abilities;

import examplehost.Game;
import examplehost.launch.GameLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** The limbs glow in the tabs' colours; casting forearms glow; the first-person arm is replaced. */
@ExtendWith(GameLoader.class)
class GlowTest {
    @Test
    void limbsGlowInTheirTabsColoursAndTheCastingForearmsInTheActiveOne() {
        Game g = Game.saved("Glower", d -> {
            tab(d, "Glower", 0xFF0000, 20, Abilities.BEAM);
            tab(d, "Glower", 0x0000FF, 10);
        });
        g.run("join Watcher", "/tp Watcher 0.5 64 -4 0 0", "frame");
        var world = g.host.frames.last().world();
        // The active tab on the right arm and leg, the other on the left at 10/20 brightness.
        assertEquals(List.of(48, 48), List.of(quads(world, "white.png", 0xFFFF0000).size(),
                quads(world, "white.png", 0xFF000092).size()));

        g.run("as Glower", "press mouse.right", "tick 2", "frame");
        var hand = g.host.frames.last().hand();
        assertEquals(1, hand.size());
        assertEquals(48, quads(hand, "white.png", 0xFFFF0000).size());
        g.run("as Watcher", "frame");
        world = g.host.frames.last().world();
        assertEquals(List.of(96, 48), List.of(quads(world.subList(0, 2), "white.png", 0xFFFF0000).size(),
                quads(world, "white.png", 0xFF000092).size()));
    }
}
