/*
 * Pins the pure rules behind limb glow and arm stretching, with no running game. It covers how tab
 * colours and light are sampled onto four limbs, how tint combines brightness with its other
 * factors, and how flash, teleport and drain fade with their ticks. It also covers how the
 * per-player state that GlowColours and LimbStretch keep by UUID eases over time and is dropped by
 * forget. Each test uses a fresh PlayerPowerData or a random UUID, so state held for one id cannot
 * affect another test.
 */
package com.alrotia.yoyleite;

import static com.alrotia.yoyleite.client.GlowColours.LEFT_ARM;
import static com.alrotia.yoyleite.client.GlowColours.LEFT_LEG;
import static com.alrotia.yoyleite.client.GlowColours.RIGHT_ARM;
import static com.alrotia.yoyleite.client.GlowColours.RIGHT_LEG;
import static com.alrotia.yoyleite.client.GlowColours.tint;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import com.alrotia.yoyleite.client.GlowColours;
import com.alrotia.yoyleite.client.LimbStretch;
import com.alrotia.yoyleite.data.PlayerPowerData;

import org.junit.jupiter.api.Test;

/** The rules the glow and the stretched arms rest on: GlowColours and LimbStretch. */
class GlowRulesTest {
    @Test
    void tabsSpreadOverTheLimbsFromTheActiveTabOnTheRightArm() {
        PlayerPowerData d = new PlayerPowerData();
        int[] out = new int[4];
        float[] light = new float[4];
        // With no tabs, sampling leaves every limb's colour at 0.
        GlowColours.sampleLimbColours(d, out, light);
        assertArrayEquals(new int[4], out);

        // The light values equal each tab's last argument over 20: 4 → 0.2, 10 → 0.5 and 20 → 1.0.
        // With only three tabs, the active tab C colours both right limbs.
        DrawnEffectsTest.tab(d, "A", 0x111111, 4);
        DrawnEffectsTest.tab(d, "B", 0x222222, 10);
        DrawnEffectsTest.tab(d, "C", 0x333333, 20);
        d.setActiveIndex(2);
        GlowColours.sampleLimbColours(d, out, light);
        assertArrayEquals(new int[] {0x111111, 0x222222, 0x333333, 0x333333},
                new int[] {out[LEFT_ARM], out[LEFT_LEG], out[RIGHT_ARM], out[RIGHT_LEG]});
        assertArrayEquals(new float[] {0.2F, 0.5F, 1.0F, 1.0F},
                new float[] {light[LEFT_ARM], light[LEFT_LEG], light[RIGHT_ARM], light[RIGHT_LEG]});

        // A fourth tab takes over the right leg while the active tab keeps the right arm. The
        // arrays out and light are reused, and each sample overwrites them.
        DrawnEffectsTest.tab(d, "D", 0x444444, 20);
        GlowColours.sampleLimbColours(d, out, light);
        assertArrayEquals(new int[] {0x111111, 0x222222, 0x333333, 0x444444},
                new int[] {out[LEFT_ARM], out[LEFT_LEG], out[RIGHT_ARM], out[RIGHT_LEG]});
    }

    @Test
    void tintScalesByBrightnessPulseAndDrainAndFlashesTowardWhite() {
        // These are fixed results. Brightness 0.5 gives green 0x92. Input alpha is replaced by
        // 0xFF, and brightness 2.0 does not push red past 0xFF. Negative brightness still leaves
        // green at 0x26.
        assertEquals(0xFF009200, tint(0x00FF00, 0.5F));
        assertEquals(0xFFFF0000, tint(0x80FF0000, 2.0F));
        assertEquals(0xFF002600, tint(0x00FF00, -1.0F));
        // With brightness 0, a 1 in the third float lifts red and blue to 0x72, and a 1 in the
        // fourth lifts them to 0x39. A 1 in the fifth darkens full-brightness green to 0x4C.
        assertEquals(0xFF72FF72, tint(0x00FF00, 0.0F, 1.0F));
        assertEquals(0xFF39FF39, tint(0x00FF00, 0.0F, 0.0F, 1.0F));
        assertEquals(0xFF004C00, tint(0x00FF00, 1.0F, 0.0F, 0.0F, 1.0F));
    }

    @Test
    void flashTeleportAndDrainFadeAsTheSquareOfTheirTicks() {
        PlayerPowerData d = new PlayerPowerData();
        assertEquals(0.0F, GlowColours.flashFactor(d));
        // The asserted factors are squares: 0.5², 1² and 0.25² for 10 flash, 40 teleport and 5
        // drain ticks. With no flash ticks the factor is 0.
        d.setFlashTicks(10);
        d.setTeleportTicks(40);
        d.setDrainTicks(5);
        assertArrayEquals(new float[] {0.25F, 1.0F, 0.0625F},
                new float[] {GlowColours.flashFactor(d), GlowColours.teleportFactor(d), GlowColours.drainFactor(d)});
    }

    @Test
    void limbColoursFadeOver350MsFromWhatIsShown() throws InterruptedException {
        UUID id = UUID.randomUUID();
        int[] red = {0xFF0000, 0xFF0000, 0xFF0000, 0xFF0000};
        int[] blue = {0x0000FF, 0x0000FF, 0x0000FF, 0x0000FF};
        // The first update for an id has nothing to fade from, so it returns the target directly.
        // Right after a switch to blue, the result is still mostly red.
        assertArrayEquals(red, GlowColours.update(id, red));
        for (int c : GlowColours.update(id, blue)) assertTrue((c >> 16) > 0x80, Integer.toHexString(c));
        // Sleeping past the 350 ms fade lets the colours reach their target. After forget, the
        // next update again snaps straight to its target.
        Thread.sleep(400);
        assertArrayEquals(blue, GlowColours.update(id, blue));
        for (int c : GlowColours.update(id, red)) assertTrue((c & 0xFF) > 0x80, Integer.toHexString(c));
        GlowColours.forget(id);
        assertArrayEquals(blue, GlowColours.update(id, blue));
    }

    @Test
    void stretchSmoothsTowardItsTargetAndSettlesExactly() {
        UUID id = UUID.randomUUID();
        // From 1.0 toward 2.0, the results 1.25 and then 1.4375 each close a quarter of the
        // remaining gap. Thirty steps back toward 1.0 end exactly on it, which is what clears
        // isStretched.
        assertEquals(1.25F, LimbStretch.smooth(id, 2.0F, LimbStretch.SMOOTHING));
        assertEquals(1.4375F, LimbStretch.smooth(id, 2.0F, LimbStretch.SMOOTHING));
        assertTrue(LimbStretch.isStretched(id));
        float s = 0;
        for (int i = 0; i < 30; i++) s = LimbStretch.smooth(id, 1.0F, LimbStretch.SMOOTHING);
        assertEquals(1.0F, s);
        assertFalse(LimbStretch.isStretched(id));
        // forget clears the stretch even right after a jump to 3.6 with a factor of 1.
        LimbStretch.smooth(id, 3.6F, 1.0F);
        LimbStretch.forget(id);
        assertFalse(LimbStretch.isStretched(id));
    }

    @Test
    void anchorsKeepTheShoulderAlongTheArmsPitch() {
        // scale(2) is 3.6. An arm at stretch 1.0 needs no anchor shift at any pitch. At 1.5 the
        // shift is one unit long: along Y at pitch 0 and along −Z at pitch −π/2.
        assertEquals(3.6F, LimbStretch.scale(2), 1e-6);
        assertArrayEquals(new float[] {1.0F, 0.0F, 0.0F, 0.0F}, new float[] {LimbStretch.anchorY(1.5F, 0.0F),
                LimbStretch.anchorZ(1.5F, 0.0F), LimbStretch.anchorY(1.0F, 1.0F), LimbStretch.anchorZ(1.0F, 1.0F)});
        assertEquals(-1.0F, LimbStretch.anchorZ(1.5F, (float) -Math.PI / 2), 1e-6);
        assertEquals(0.0F, LimbStretch.anchorY(1.5F, (float) -Math.PI / 2), 1e-6);
    }
}
