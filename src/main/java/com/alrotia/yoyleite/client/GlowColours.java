/*
 * Derives the glow colours for a player's four limbs from their power tabs and shapes them into
 * final ARGB values. sampleLimbColours spreads the tabs, starting at the active one, over the limb
 * channels and gives each a brightness. update fades each player's channel colours over time,
 * using a per-UUID State map that forget clears. The tick-based factors feed tint, which combines
 * brightness, flash, pulse and drain into one opaque colour.
 */
package com.alrotia.yoyleite.client;

import com.alrotia.yoyleite.data.PlayerPowerData;
import com.alrotia.yoyleite.data.PowerTab;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class GlowColours {
    private GlowColours() {}

    /**
     * Channel indices into the out, brightness and update arrays, which must each have at least
     * CHANNELS entries.
     */
    public static final int CHANNELS = 4;
    public static final int LEFT_ARM = 0;
    public static final int LEFT_LEG = 1;
    public static final int RIGHT_ARM = 2;
    public static final int RIGHT_LEG = 3;

    /**
     * Order in which limbs take tab slots: the right arm first, so it always shows the active tab.
     */
    private static final int[] DISTRIBUTION = {RIGHT_ARM, RIGHT_LEG, LEFT_ARM, LEFT_LEG};

    public static void sampleLimbColours(PlayerPowerData data, int[] out, float[] brightness) {
        List<PowerTab> tabs = data.tabs();
        int count = tabs.size();
        // With no tabs, out and brightness keep whatever the caller put in them.
        if (count <= 0) return;

        for (int position = 0; position < CHANNELS; position++) {
            int channel = DISTRIBUTION[position];
            // Slots spread evenly over the tab count and stay below it. With 3 tabs, positions
            // 0..3 give slots 0, 0, 1, 2, so the right arm and right leg show the active tab and
            // the left arm and left leg show the next two.
            int slot = Math.min(count - 1, (int) Math.floor(position * count / (double) CHANNELS));
            // Slots count from the active tab and wrap around the end of the list.
            PowerTab tab = tabs.get((data.activeIndex() + slot) % count);
            out[channel] = tab.colour();

            // Not clamped here; tint clamps brightness to 0..1.
            brightness[channel] = tab.fractions() / (float) PowerTab.MAX_FRACTIONS;
        }
    }

    public static int castingArmColour(PlayerPowerData data) {
        PowerTab active = data.active();
        return active == null ? 0xFFFFFF : active.colour();
    }

    /**
     * Each of these factors is 0 once no ticks remain. Otherwise it is the remaining ticks over
     * the full duration, capped at 1 and squared, so the effect fades fast near the end: half the
     * ticks left gives 0.25.
     */
    public static float flashFactor(PlayerPowerData data) {
        int ticks = data.flashTicks();
        if (ticks <= 0) return 0.0F;
        float t = Math.min(1.0F, ticks / (float) PlayerPowerData.FLASH_TICKS);
        return t * t;
    }

    public static float teleportFactor(PlayerPowerData data) {
        int ticks = data.teleportTicks();
        if (ticks <= 0) return 0.0F;
        float t = Math.min(1.0F, ticks / (float) PlayerPowerData.TELEPORT_FLASH_TICKS);
        return t * t;
    }

    public static float drainFactor(PlayerPowerData data) {
        int ticks = data.drainTicks();
        if (ticks <= 0) return 0.0F;
        float t = Math.min(1.0F, ticks / (float) PlayerPowerData.DRAIN_TICKS);
        return t * t;
    }

    /**
     * Lowest scale an empty tab's colour is dimmed to, so a limb never goes fully black from
     * brightness alone.
     */
    private static final float DARKEST = 0.15F;

    public static int tint(int colour, float brightness) {
        return tint(colour, brightness, 0.0F);
    }

    public static int tint(int colour, float brightness, float flash) {
        return tint(colour, brightness, flash, 0.0F);
    }

    public static int tint(int colour, float brightness, float flash, float pulse) {
        return tint(colour, brightness, flash, pulse, 0.0F);
    }

    private static final float FLASH_LIGHTEN = 0.45F;


    private static final float DRAIN_DARKEN = 0.7F;

    /**
     * Scales the colour by k, then blends it toward a lightened version of itself. For 0x804020 at
     * brightness 0.5 with no other effects, k = 0.15 + 0.85 * 0.5 = 0.575, and the result is
     * 0xFF492412.
     */
    public static int tint(int colour, float brightness, float flash, float pulse, float drain) {
        float b = Math.max(0.0F, Math.min(1.0F, brightness));
        float k = DARKEST + (1.0F - DARKEST) * b;
        float p = Math.max(0, Math.min(1, pulse));
        // Pulse pulls k toward 1, so a full pulse restores full colour whatever the brightness.
        k += (1.0F - k) * p;
        float d = Math.max(0, Math.min(1, drain));
        // Full drain multiplies k by 0.3, after brightness and pulse are applied.
        k *= (1.0F - DRAIN_DARKEN * d);
        int cr = (colour >> 16) & 0xFF;
        int cg = (colour >> 8) & 0xFF;
        int cb = colour & 0xFF;
        int r = (int) (cr * k);
        int g = (int) (cg * k);
        int bb = (int) (cb * k);
        // The blend amount is flash plus half the pulse, capped at 1. The target is the base
        // colour moved 45% of the way to white, and each scaled channel moves toward it by that
        // amount.
        float f = Math.min(1.0F, Math.max(0, flash) + 0.50F * p);
        if (f > 0.0F) {
            int fr = cr + (int) ((255 - cr) * FLASH_LIGHTEN);
            int fg = cg + (int) ((255 - cg) * FLASH_LIGHTEN);
            int fb = cb + (int) ((255 - cb) * FLASH_LIGHTEN);
            r += (int) ((fr - r) * f);
            g += (int) ((fg - g) * f);
            bb += (int) ((fb - bb) * f);
        }
        // Alpha is always forced opaque and each channel is clamped to 0..255.
        return 0xFF000000 | (clampChannel(r) << 16) | (clampChannel(g) << 8) | clampChannel(bb);
    }

    private static int clampChannel(int value) {
        return Math.max(0, Math.min(255, value));
    }

    private static final long FADE_MS = 350L;

    /**
     * Fade state for one player: from is the colour at time, to is the colour being faded toward,
     * and init records that a first target has been seen.
     */
    private static final class State {
        final int[] from = new int[CHANNELS];
        final int[] to = new int[CHANNELS];
        long time;
        boolean init;
    }

    /**
     * Keyed by player UUID; entries stay until forget removes them.
     */
    private static final Map<UUID, State> STATES = new HashMap<>();

    /**
     * Returns a new array holding the colours at this moment. Each channel fades linearly over
     * FADE_MS from where it was toward the latest target, and the first call for a player starts
     * at the target with no fade.
     */
    public static int[] update(UUID id, int[] target) {
        State s = STATES.computeIfAbsent(id, k -> new State());
        long now = System.currentTimeMillis();
        if (!s.init) {
            System.arraycopy(target, 0, s.from, 0, CHANNELS);
            System.arraycopy(target, 0, s.to, 0, CHANNELS);
            s.time = now;
            s.init = true;
        }
        boolean retarget = false;
        // A change in any one channel restarts the fade for all four.
        for (int i = 0; i < CHANNELS; i++) retarget |= target[i] != s.to[i];
        if (retarget) {
            for (int i = 0; i < CHANNELS; i++) {
                // The new start is the colour shown right now, so a retarget mid-fade does not
                // jump. The fade time is shared by all channels, so every channel's start must
                // be read before to and time are overwritten.
                s.from[i] = lerp(s.from[i], s.to[i], s.time, now);
                s.to[i] = target[i];
            }
            s.time = now;
        }
        int[] out = new int[CHANNELS];
        for (int i = 0; i < CHANNELS; i++) out[i] = lerp(s.from[i], s.to[i], s.time, now);
        return out;
    }

    public static void forget(UUID id) {
        STATES.remove(id);
    }

    /**
     * Interpolates red, green and blue separately and drops alpha; t reaches 1 at FADE_MS after
     * start, so 175 ms in gives the midpoint.
     */
    private static int lerp(int from, int to, long start, long now) {
        float t = Math.min(1.0F, (now - start) / (float) FADE_MS);
        int r = (int) (((from >> 16) & 0xFF) + (((to >> 16) & 0xFF) - ((from >> 16) & 0xFF)) * t);
        int g = (int) (((from >> 8) & 0xFF) + (((to >> 8) & 0xFF) - ((from >> 8) & 0xFF)) * t);
        int b = (int) ((from & 0xFF) + ((to & 0xFF) - (from & 0xFF)) * t);
        return (r << 16) | (g << 8) | b;
    }
}
