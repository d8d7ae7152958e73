/*
 * Renders a frame from a second player's view and checks the shape and tint of what the mod draws.
 * scene saves a world where one player owns a full tab and has an ability selected, with an
 * observer standing nearby. watch switches to the observer, draws a frame and returns every world
 * quad. quads filters batches by texture path and exact ARGB colour, taking vertices in groups of
 * four. Vertex positions are measured from the observer's eye, which is why dist from the origin
 * is compared with distances to getEyePosition.
 */
package com.alrotia.yoyleite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.alrotia.yoyleite.data.Abilities;
import com.alrotia.yoyleite.data.Ability;
import com.alrotia.yoyleite.data.PlayerPowerData;
import com.alrotia.yoyleite.data.PowerTab;

import examplehost.Game;
import examplehost.launch.GameLoader;
import net.minecraft.client.renderer.MultiBufferSource.Label;
import net.minecraft.client.renderer.MultiBufferSource.Vertex;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * The drawn side of the beam, forcefield, telekinesis, limb stretching, intangibility and death orbs, seen by
 * a second player through the host's frame.
 */
@ExtendWith(GameLoader.class)
class DrawnEffectsTest {
    /**
     * This tab colour is used in every scene; the checks combine it with an alpha byte, for
     * example 0x78000000 | C.
     */
    static final int C = 0x33AAFF;

    /**
     * Each bought ability is set to level 1.
     */
    static void tab(PlayerPowerData d, String name, int colour, int fractions, Ability... bought) {
        PowerTab t = new PowerTab(UUID.randomUUID(), name, colour, true);
        t.setFractions(fractions);
        for (Ability a : bought) t.setBoughtLevel(a, 1);
        d.addTab(t);
    }

    /** NAME with one full tab faces -x at the spawn; NAME + "Obs" stands 4.5 blocks away, looking at NAME. */
    static Game scene(String name, int selected, Ability... bought) {
        // The selected ability is set in the saved data before the game starts, so the wheel is
        // not needed to pick it.
        Game g = Game.saved(name, d -> {
            tab(d, name, C, 20, bought);
            d.setSelectedAbility(selected);
        });
        return g.run("join " + name + "Obs", "/tp " + name + "Obs 0.5 64 -4 0 0", "as " + name, "/tp " + name + " 0.5 64 0.5 90 0");
    }

    static List<Vertex> watch(Game g, String name) {
        g.run("as " + name + "Obs", "frame");
        // An empty texture filter and colour 0 keep every quad of the last frame's world batches.
        return quads(g.host.frames.last().world(), "", 0);
    }

    /** The quads' vertices in batches whose texture path contains tex (of colour argb, any when 0). */
    static List<Vertex> quads(List<Map.Entry<RenderType, List<Vertex>>> batches, String tex, int argb) {
        List<Vertex> out = new ArrayList<>();
        for (var b : batches) {
            List<Vertex> v = b.getValue();
            // The texture check sits in the loop condition, so a batch with another texture adds
            // nothing; a trailing group of fewer than four vertices is skipped.
            for (int i = 0; b.getKey().texture().getPath().contains(tex) && i + 3 < v.size(); i += 4) {
                // Only the first vertex of each group of four is compared with the colour.
                if (argb == 0 || v.get(i).color() == argb) out.addAll(v.subList(i, i + 4));
            }
        }
        return out;
    }

    static double dist(Vertex v) {
        return Math.sqrt(v.x() * v.x() + v.y() * v.y() + v.z() * v.z());
    }

    static List<Map.Entry<RenderType, List<Vertex>>> world(Game g) {
        return g.host.frames.last().world();
    }

    @Test
    void beamDrawsTwoRibbonsFromTheHandsToTheBeamEnd() {
        Game g = scene("Beamer", 0, Abilities.BEAM);
        // The obsidian wall at x -3 stands in front of Beamer and stops the beam at its face.
        g.run("/fill -3 64 -2 -3 67 3 minecraft:obsidian", "press mouse.right", "tick 3");
        watch(g, "Beamer");
        // The halo uses alpha 0x50 with the tab colour and gives 16 vertices, which is four quads.
        List<Vertex> halo = quads(world(g), "white.png", 0x50000000 | C);
        assertEquals(16, halo.size());
        // The farthest halo vertex is as far from the observer's eye as the beam end is, so the
        // ribbons run all the way to the beam end.
        double toEnd = g.data("Beamer").beamEnd().distanceTo(g.player("BeamerObs").getEyePosition());
        assertEquals(toEnd, halo.stream().mapToDouble(DrawnEffectsTest::dist).max().orElse(0), 0.05);
    }

    @Test
    void forcefieldIsATwoSidedSquareWhoseAlphaFollowsTheFieldsHealth() {
        Game g = scene("Shielder", 1, Abilities.FORCEFIELD);
        g.run("tap mouse.right", "tick");
        watch(g, "Shielder");
        // At full health the square has alpha 0x78 and 8 vertices, which is two quads.
        assertEquals(8, quads(world(g), "white.png", 0x78000000 | C).size());
        g.run("/damage Shielder 10 at -3 65.6 0.5", "tick");
        PlayerPowerData d = g.data("Shielder");
        // Alpha is 40 plus 80 times the field's health fraction, so full health gives 120 (0x78);
        // after the hit from the front the alpha is lower.
        int alpha = 40 + (int) (80f * d.fieldHealth() / d.fieldMax());
        assertTrue(alpha < 0x78);
        assertEquals(8, quads(world(g), "white.png", alpha << 24 | C).size());
    }

    @Test
    void telekinesisDrawsAnOrbAroundTheHeldMob() {
        Game g = scene("Holder", 2, Abilities.TELEKINESIS);
        // The zombie stands 2 blocks in front of Holder, and Holder's telekinesis grabs it.
        g.run("/summon minecraft:zombie -1.5 64 0.5", "press mouse.right", "tick 3");
        watch(g, "Holder");
        List<Vertex> orb = quads(world(g), "orb.png", 0xFF000000 | C);
        assertEquals(4, orb.size());
        // Besides the opaque orb quad, one white quad is drawn with alpha 0xC0.
        assertEquals(4, quads(world(g), "white.png", 0xC0000000 | C).size());
        Entity held = g.host.level.getEntity(g.data("Holder").heldEntityId());
        Vec3 mid = held.position().add(0, held.getBbHeight() / 2, 0);
        Vertex a = orb.get(0), c = orb.get(2);
        // The midpoint of two opposite corners is the orb's centre, which must be as far from the
        // observer's eye as the held mob's mid-height point.
        Vec3 centre = new Vec3((a.x() + c.x()) / 2, (a.y() + c.y()) / 2, (a.z() + c.z()) / 2);
        assertEquals(mid.distanceTo(g.player("HolderObs").getEyePosition()), centre.length(), 0.01);
    }

    @Test
    void limbStretchingPosesTheArmsForwardAndScalesThemForTheStretcherOnly() {
        Game g = scene("Stretcher", 0, Abilities.LIMB_STRETCHING);
        // Choosing Limb Stretching through the wheel raises the largest vertex x of everything
        // drawn from below 0.3 to above 2.
        double before = watch(g, "Stretcher").stream().mapToDouble(Vertex::x).max().orElse(0);
        g.run("as Stretcher", "press v", "mouse 217 244", "release v", "tick 10");
        double after = watch(g, "Stretcher").stream().mapToDouble(Vertex::x).max().orElse(0);
        assertTrue(before < 0.3 && after > 2.0, before + " -> " + after);
        // The watcher's own arm, drawn next with the same model, is not stretched.
        assertTrue(quads(g.host.frames.last().hand(), "", 0).stream().allMatch(v -> v.y() < 0.5));
    }

    @Test
    void intangibilityHidesTheBodyAndDrawsATranslucentGhost() {
        Game g = scene("Ghost", 0, Abilities.FLIGHT, Abilities.INTANGIBILITY);
        // Choosing Intangibility through the wheel turns the body into a ghost.
        g.run("press v", "mouse 181 214", "release v", "tick 2");
        List<Vertex> drawn = watch(g, "Ghost");
        // Every drawn quad uses a player texture in 0x59FFFFFF, which is white at alpha 0x59, and
        // there are 144 vertices, which is 36 quads.
        assertEquals(drawn.size(), quads(world(g), "player/", 0x59FFFFFF).size());
        assertEquals(144, drawn.size());
    }

    @Test
    void deathOrbIsASpriteInItsTabsColourNamedOnlyWhenLookedAtFromWithin8Blocks() {
        // Dier's one tab has 10 fractions; Dier dies at z 3.5, so the orb is 7.5 blocks from the
        // observer at z -4.
        Game g = Game.saved("Dier", d -> tab(d, "Dier", C, 10));
        g.run("join DierObs", "/tp DierObs 0.5 64 -4 0 0", "as Dier", "/tp Dier 0.5 64 3.5", "/kill Dier", "respawn",
                "tick 25", "as DierObs", "frame");
        List<Vertex> orb = quads(world(g), "orb.png", 0xFF000000 | C);
        assertEquals(4, orb.size());
        // Each side of the orb quad is 1.35 wide.
        assertEquals(2 * (0.45 + 0.45 * 0.5), Math.abs(orb.get(1).x() - orb.get(0).x()), 1e-4);
        // The frame's labels are Dier and the orb's Dier 10/20.
        assertEquals(List.of("Dier", "Dier 10/20"), g.host.frames.last().labels().stream().map(Label::text).sorted().toList());
        // Stepping back to z -5 (8.5 blocks away) or turning around (yaw 180) drops the orb's
        // label, leaving only Dier.
        for (String away : new String[] {"/tp DierObs 0.5 64 -5 0 0", "/tp DierObs 0.5 64 -4 180 0"}) {
            g.run(away, "frame");
            assertEquals(List.of("Dier"), g.host.frames.last().labels().stream().map(Label::text).toList());
        }
    }
}
