package com.alrotia.yoyleite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.UUID;

import com.alrotia.yoyleite.data.Abilities;
import com.alrotia.yoyleite.data.PowerTab;

import examplehost.Game;
import examplehost.launch.GameLoader;
import net.minecraft.client.gui.GuiGraphics;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** The HUD shows the active tab, the icon column with the selection, fractions, points and the setting. */
@ExtendWith(GameLoader.class)
class HudTest {

    @Test
    void hudShowsTabIconsSelectionAndSetting() {
        Game g = Game.saved("Hud", d -> {
            PowerTab a = new PowerTab(UUID.randomUUID(), "Hud", 0x33AAFF, true);
            a.setFractions(15);
            a.setPoints(7);
            a.setBoughtLevel(Abilities.TELEPORTATION, 2);
            d.addTab(a);
            d.setSelectedAbility(Abilities.indexOf(Abilities.TELEPORTATION));
        });
        g.run("screenshot " + g.dir.resolve("hud.png"));
        GuiGraphics gui = g.host.frames.last().gui();
        assertEquals(List.of("Hud", "15/20", "Points: 7", "Teleportation", "Range: 9"),
                gui.texts().stream().map(GuiGraphics.Text::text).toList());

        // nine icons from y 83, 22 apart; the heading swatch in the tab's colour; the outline round the fourth
        BufferedImage img = gui.image();
        assertEquals(0x33AAFF, img.getRGB(8, 69) & 0xFFFFFF);
        assertEquals(0xFFFFFF, img.getRGB(6, 83 + 3 * 22 + 8) & 0xFFFFFF);
        assertNotEquals(0xFFFFFF, img.getRGB(6, 83 + 2 * 22 + 8) & 0xFFFFFF);
        // only the usable Teleportation icon is drawn in the tab's colour; Beam is greyed
        assertEquals(List.of(false, true), List.of(tinted(img, 0), tinted(img, 3)));
    }

    static boolean tinted(BufferedImage img, int icon) {
        for (int x = 8; x < 26; x++) {
            for (int y = 83 + icon * 22; y < 101 + icon * 22; y++) {
                if ((img.getRGB(x, y) & 0xFFFFFF) == 0x33AAFF) return true;
            }
        }
        return false;
    }
}
