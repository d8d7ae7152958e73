package com.alrotia.yoyleite.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.alrotia.yoyleite.Yoyleite;
import com.alrotia.yoyleite.client.screen.RadialMenuScreen;
import com.alrotia.yoyleite.client.screen.SkillTreeScreen;
import com.alrotia.yoyleite.data.Abilities;
import com.alrotia.yoyleite.data.Ability;
import com.alrotia.yoyleite.data.AbilityControls;
import com.alrotia.yoyleite.data.ModAttachments;
import com.alrotia.yoyleite.data.PlayerPowerData;
import com.alrotia.yoyleite.data.PowerTab;
import com.alrotia.yoyleite.net.CastPayload;
import com.alrotia.yoyleite.net.SetSettingPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client input plumbing: keybinds, the flight double-tap and the scroll wheel.
 *
 * Bare scroll adjusts the settings of the currently selected power; with Ctrl held it adjusts
 * the secondary setting. Holding the scroll-powers key instead cycles the selected power
 * through the active tab. Every change is applied locally and sent via SetSettingPayload.
 */
@EventBusSubscriber(modid = Yoyleite.MODID, value = Dist.CLIENT)
public final class ClientInput {

    private ClientInput() {}

    /** Last jump press time, for double-tap detection (flight toggle). */
    private static long lastJumpPress;

    @SubscribeEvent
    public static void onKey(InputEvent.Key event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) return;
        int key = event.getKey();
        int action = event.getAction();

        // Double-tap jump toggles flight. Reads the vanilla jump binding rather than assuming
        // space.
        if (key == mc.options.keyJump.getKey().getValue() && action == InputConstants.PRESS) {
            handleFlightToggle(mc, player);
        }

        // The radial ability wheel opens on press and commits on release.
        if (key == ModKeybinds.RADIAL.getKey().getValue()) {
            // The wheel opens only with powers and no other screen. A release commits only if the
            // wheel is still the open screen.
            if (action == InputConstants.PRESS && mc.screen == null && !data(player).isEmpty()) {
                mc.setScreen(new RadialMenuScreen());
            } else if (action == InputConstants.RELEASE
                       && mc.screen instanceof RadialMenuScreen radial) {
                radial.confirmAndClose();
            }
            // This returns even on a press that did nothing, so the radial key never also triggers
            // the skill tree or cycle bindings.
            return;
        }

        // Remaining bindings only act on press, and only with no screen open.
        if (action != InputConstants.PRESS || mc.screen != null) return;
        PlayerPowerData data = data(player);
        if (data.isEmpty()) return;

        if (key == ModKeybinds.SKILL_TREE.getKey().getValue()) {
            mc.setScreen(new SkillTreeScreen());
        } else if (key == ModKeybinds.CYCLE.getKey().getValue()) {
            cycleTab(data);
        }
    }

    @SubscribeEvent
    public static void onScroll(InputEvent.MouseScrollingEvent event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || mc.screen != null) return; // don't hijack wheel scrolling in menus

        PlayerPowerData data = data(player);
        if (data.isEmpty()) return;
        PowerTab tab = data.active();
        if (tab == null) return;

        double delta = event.getScrollDeltaY();
        if (delta == 0) return;
        // Only the sign is used. A fractional delta from a high-resolution wheel, such as 0.25,
        // still moves one step.
        int step = delta > 0 ? 1 : -1;

        // Holding the scroll-powers key switches the selected power instead of adjusting it.
        if (ModKeybinds.SCROLL_POWERS.isDown()) {
            // The event is not cancelled when nothing is usable, so the hotbar scrolls as usual.
            if (cycleAbility(data, tab, step)) event.setCanceled(true);
            return;
        }

        Ability selected = Abilities.byIndex(data.selectedAbility());
        if (selected == null) return;

        // Ctrl picks the secondary setting of the selected power.
        boolean alt = Screen.hasControlDown();
        if (!AbilityControls.canAdjust(selected, alt)) return;

        // When nothing changed, the event is left uncancelled and nothing is sent.
        if (!AbilityControls.adjust(data, tab, selected, alt, step)) return;

        // Cancel so the hotbar doesn't also move, and send the new value to the server.
        event.setCanceled(true);
        AbilityControls.Setting setting = AbilityControls.current(data, selected, alt);
        if (setting != null) PacketDistributor.sendToServer(new SetSettingPayload(setting.kind(), setting.value()));
    }

    /**
     * Walks the ability list in the chosen direction (wrapping), starting after the current
     * selection, and selects the first power the active tab can use, so locked powers are
     * skipped. Returns true when a power was selected - the caller cancels the scroll event
     * then (and not otherwise, so dead clicks still scroll the hotbar).
     */
    private static boolean cycleAbility(PlayerPowerData data, PowerTab tab, int step) {
        int count = Abilities.count();
        // floorMod brings a negative or out-of-range selection into 0..count-1. A count of zero
        // would throw ArithmeticException here.
        int cur = Math.floorMod(data.selectedAbility(), count);
        // The last iteration lands back on the current index. If that power is the only usable
        // one, it is reselected and sent again. With count 9, cur 0 and step -1, the order is 8,
        // 7, ..., 0.
        for (int i = 1; i <= count; i++) {            // start AFTER the current selection
            int next = Math.floorMod(cur + step * i, count);
            Ability a = Abilities.byIndex(next);
            if (a != null && tab.isUsable(a)) {
                data.setSelectedAbility(next);        // local prediction
                PacketDistributor.sendToServer(new SetSettingPayload(SetSettingPayload.SELECTED_ABILITY, next));
                return true;
            }
        }
        return false; // no usable power in the tab
    }

    private static void handleFlightToggle(Minecraft mc, LocalPlayer player) {
        if (mc.screen != null) {
            // Clearing here stops taps made before and after a screen from pairing up.
            lastJumpPress = 0L;
            return;
        }
        PlayerPowerData data = data(player);
        PowerTab tab = data.active();
        if (tab == null || !tab.isUsable(Abilities.FLIGHT)) {
            lastJumpPress = 0L;
            return;
        }
        long now = System.currentTimeMillis();
        // The first tap after a reset is far from zero, so it is only recorded. The second tap
        // within 300 ms casts.
        if (now - lastJumpPress <= 300L) {
            PacketDistributor.sendToServer(new CastPayload(
                Abilities.indexOf(Abilities.FLIGHT), true));
            // This clears after a toggle, so a third quick tap starts a new pair instead of
            // toggling again.
            lastJumpPress = 0L;
        } else {
            lastJumpPress = now;
        }
    }

    /** Advances the active tab to the next one (wrapping) and syncs it. */
    private static void cycleTab(PlayerPowerData data) {
        int count = data.tabs().size();
        // With zero or one tab there is nothing to cycle.
        if (count <= 1) return;
        // With 3 tabs, index 2 wraps to 0.
        int next = (data.activeIndex() + 1) % count;
        data.setActiveIndex(next);
        PacketDistributor.sendToServer(new SetSettingPayload(SetSettingPayload.ACTIVE_TAB, next));
    }

    private static PlayerPowerData data(LocalPlayer player) {
        return player.getData(ModAttachments.PLAYER_POWER.get());
    }
}
