/*
 * Tests the skill tree screen from opening to purchase. A saved world with two tabs is loaded, key
 * b opens the tree, and clicks drive purchases and a tab switch. Each result is checked on both
 * the server's and the client's copy of the power data. A second test sends purchase packets
 * straight to the server and checks that it refuses ones the screen would not send.
 */
package com.alrotia.yoyleite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import com.alrotia.yoyleite.data.Abilities;
import com.alrotia.yoyleite.data.PlayerPowerData;
import com.alrotia.yoyleite.data.PowerTab;
import com.alrotia.yoyleite.net.PurchaseAbilityPayload;

import examplehost.Game;
import examplehost.launch.GameLoader;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** The skill tree shows the active tab, buys levels for points and switches tabs. */
@ExtendWith(GameLoader.class)
class SkillTreeTest {

    /**
     * Builds a world whose player was saved with an owned tab Ann (10 fractions, 21 points) and a
     * borrowed tab Bob (20 fractions, 5 points). Ann is added first, so it sits at index 0, and
     * the tree opens on it.
     */
    static Game twoTabs(String name) {
        return Game.saved(name, d -> {
            PowerTab a = new PowerTab(UUID.randomUUID(), "Ann", 0x3060C0, true);
            a.setFractions(10);
            a.setPoints(21);
            PowerTab b = new PowerTab(UUID.randomUUID(), "Bob", 0xC03060, false);
            b.setFractions(20);
            b.setPoints(5);
            d.addTab(a);
            d.addTab(b);
        });
    }

    /**
     * Renders one frame and keeps only the strings drawn by the GUI, so assertions check what text
     * is visible, whatever its position.
     */
    static List<String> texts(Game g) {
        return g.host.frames.render().gui().texts().stream().map(GuiGraphics.Text::text).toList();
    }

    @Test
    void treeBuysLevelsAndSwitchesTabs() {
        Game g = twoTabs("Tree");
        g.run("tap b");
        assertEquals("SkillTreeScreen", g.host.mc.screen.getClass().getSimpleName());
        assertTrue(texts(g).containsAll(List.of("Ann", "Owned", "Points: 21", "Fractions: 10/20", "Inactive")));

        // Two ticks give the purchase time to reach the server and the synced data time to come
        // back, so both copies can be asserted afterwards.
        g.run("click 316 140", "tick 2");
        PowerTab ann = g.data("Tree").tabs().get(0);
        // One click buys Beam level 1 for one point: 21 points become 20.
        assertEquals(List.of(1, 20), List.of(ann.boughtLevel(Abilities.BEAM), ann.points()));
        assertEquals(20, g.clientData().tabs().get(0).points());
        // After the purchase the detail text reports effective level 1 of 10 and the damage per
        // tick for that level.
        assertTrue(texts(g).containsAll(List.of("Effective level 1 of 10", "3.5 damage per tick")));

        // Intangibility's first node refuses before Flight; Revival takes every point
        g.run("click 60 178", "click 316 155", "tick 2", "click 60 222", "click 316 134", "tick 2");
        // Intangibility stays at 0. Revival reaches level 1 while points fall from 20 to 0.
        assertEquals(List.of(0, 1, 0), List.of(ann.boughtLevel(Abilities.INTANGIBILITY),
                ann.boughtLevel(Abilities.REVIVAL), ann.points()));

        // the Bob button makes the borrowed tab active, whose nodes buy nothing
        g.run("click 392 10", "tick 2", "click 60 46", "click 316 140", "tick 2");
        // The tab switch is applied on the server and synced back: after two ticks both copies
        // report index 1.
        assertEquals(List.of(1, 1), List.of(g.data("Tree").activeIndex(), g.clientData().activeIndex()));
        assertTrue(texts(g).containsAll(List.of("Bob", "Borrowed", "Points: 5")));
        // On the borrowed tab, Beam stays at 0 and the 5 points are untouched.
        assertEquals(List.of(0, 5), List.of(g.data("Tree").tabs().get(1).boughtLevel(Abilities.BEAM),
                g.data("Tree").tabs().get(1).points()));
    }

    @Test
    void serverRefusesPurchasesTheTreeWouldNotSend() {
        // Purchases here go straight to the server as packets, so only the server's own checks
        // apply.
        Game g = twoTabs("Forger");
        PlayerPowerData d = g.data("Forger");
        // Power Sharing, the index one past the last ability, and -1 are each refused without
        // spending anything: Ann's 21 points are unchanged.
        PacketDistributor.sendToServer(new PurchaseAbilityPayload(Abilities.indexOf(Abilities.POWER_SHARING)));
        PacketDistributor.sendToServer(new PurchaseAbilityPayload(Abilities.count()));
        PacketDistributor.sendToServer(new PurchaseAbilityPayload(-1));
        g.run("tick 2");
        assertEquals(21, d.tabs().get(0).points());
        g.run("tap t", "tick 2");
        PacketDistributor.sendToServer(new PurchaseAbilityPayload(Abilities.indexOf(Abilities.BEAM)));
        g.run("tick 2");
        // After the Beam request, the borrowed tab still has Beam at 0 and keeps its 5 points.
        assertEquals(List.of(0, 5), List.of(d.tabs().get(1).boughtLevel(Abilities.BEAM), d.tabs().get(1).points()));
    }
}
