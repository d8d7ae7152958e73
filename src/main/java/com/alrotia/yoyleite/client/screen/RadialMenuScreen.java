/*
 * A non-pausing ability wheel. It lays out `Abilities.all()` on a circle and tracks which slot the
 * pointer is nearest to. `render` recomputes `hovered` from the mouse every frame, and
 * `mouseClicked`, `mouseScrolled` and `confirmAndClose` act on that stored value, so they rely on
 * a frame having been drawn at the current pointer position. Each path re-checks that the active
 * tab can use the ability before acting. Selection goes through `select`, which updates local data
 * and tells the server. A scroll adjusts a setting through `AbilityControls` and then sends the
 * resulting value.
 */
package com.alrotia.yoyleite.client.screen;

import com.alrotia.yoyleite.client.AbilityIcons;
import com.alrotia.yoyleite.client.GuiUtil;
import com.alrotia.yoyleite.data.Abilities;
import com.alrotia.yoyleite.data.Ability;
import com.alrotia.yoyleite.data.AbilityControls;
import com.alrotia.yoyleite.data.ModAttachments;
import com.alrotia.yoyleite.data.PlayerPowerData;
import com.alrotia.yoyleite.data.PowerTab;
import com.alrotia.yoyleite.net.CastPayload;
import com.alrotia.yoyleite.net.SetSettingPayload;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The radial ability wheel. Abilities sit on a circle; the hovered one is
 * selected on click or when the wheel is confirmed. Abilities the active tab
 * cannot use are greyed out and cannot be selected or adjusted. Scrolling over
 * a usable ability adjusts its setting (control targets the secondary one).
 */
public class RadialMenuScreen extends Screen {

    /**
     * `RADIUS` is the distance from the screen centre to each icon's centre. `ICON` is the icon's
     * side length in pixels.
     */
    private static final int RADIUS = 68;
    private static final int ICON = 22;
    /**
     * -1 means no slot: the pointer is in the centre dead zone, or no frame has been rendered yet.
     */
    private int hovered = -1;

    public RadialMenuScreen() {
        super(Component.translatable("screen.yoyleite.radial"));
    }

    /** A wheel, not a menu: the world keeps turning underneath it. */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        LocalPlayer player = minecraft == null ? null : minecraft.player;
        // With no player, nothing is drawn at all, not even the hint, and `hovered` keeps its
        // previous value.
        if (player == null) return;
        PlayerPowerData data = player.getData(ModAttachments.PLAYER_POWER.get());
        PowerTab tab = data.active();
        List<Ability> abilities = Abilities.all();

        int cx = this.width / 2;
        int cy = this.height / 2;
        // Refreshed every frame, so clicks and scrolls act on the slot under the pointer as of the
        // last frame.
        this.hovered = abilityAt(mouseX, mouseY, cx, cy, abilities.size());

        // The translucent backdrop reaches `ICON` past the radius on every side, so it covers
        // every icon.
        graphics.fill(cx - RADIUS - ICON, cy - RADIUS - ICON,
                      cx + RADIUS + ICON, cy + RADIUS + ICON, 0x40000000);

        for (int i = 0; i < abilities.size(); i++) {
            Ability ability = abilities.get(i);
            double angle = angleFor(i, abilities.size());
            int ax = (int) Math.round(cx + Math.cos(angle) * RADIUS) - ICON / 2;
            // `angleFor` gives the centre, and subtracting `ICON / 2` turns it into the top-left
            // corner. With eight abilities, slot 0 is at angle -π/2, which is (cx, cy - 68), and
            // slot 2 is at angle 0, which is (cx + 68, cy).
            int ay = (int) Math.round(cy + Math.sin(angle) * RADIUS) - ICON / 2;
            // With no active tab, every ability counts as unusable and is drawn grey.
            boolean usable = tab != null && tab.isUsable(ability);

            graphics.fill(ax - 1, ay - 1, ax + ICON + 1, ay + ICON + 1, 0x90000000);
            AbilityIcons.draw(graphics, ability, ax, ay, ICON,
                    usable ? (tab == null ? 0xFFFFFF : tab.colour()) : 0x505050);
            if (!usable) graphics.fill(ax, ay, ax + ICON, ay + ICON, 0xB0101010);
            if (i == this.hovered) GuiUtil.outline(graphics, ax - 2, ay - 2,
                    ax + ICON + 2, ay + ICON + 2, 0xFFFFFFFF);
        }

        // The hovered ability's name, then the readout of its current setting
        // if the active tab can use it. Control shows the secondary setting
        // when the ability has one, as scrolling does.
        Ability sel = this.hovered >= 0 ? abilities.get(this.hovered) : null;
        if (sel != null) {
            graphics.drawCenteredString(this.font,
                    Component.translatable(sel.nameKey()), cx, cy - 6, 0xFFFFFF);
            if (tab != null && tab.isUsable(sel)) {
                // An ability with a primary setting shows the secondary one only while Control is
                // held and it has one. An ability with only a secondary setting always shows it.
                if (AbilityControls.hasPrimary(sel)) {
                    boolean secondary = Screen.hasControlDown()
                            && AbilityControls.hasSecondary(sel);
                    graphics.drawCenteredString(this.font,
                            AbilityControls.describe(data, sel, secondary),
                            cx, cy + 6, 0xC0C0C0);
                } else if (AbilityControls.hasSecondary(sel)) {
                    graphics.drawCenteredString(this.font,
                            AbilityControls.describe(data, sel, true), cx, cy + 6, 0xC0C0C0);
                }
            }
        }

        graphics.drawCenteredString(this.font,
                Component.translatable("screen.yoyleite.radial.hint"),
                cx, this.height - 24, 0xA0A0A0);
    }

    /**
     * Selects the hovered ability if the active tab can use it, then closes.
     * Otherwise the previous selection is kept.
     */
    public void confirmAndClose() {
        LocalPlayer player = minecraft == null ? null : minecraft.player;
        if (player != null) {
            PlayerPowerData data = player.getData(ModAttachments.PLAYER_POWER.get());
            PowerTab tab = data.active();
            List<Ability> abilities = Abilities.all();
            // `hovered` is checked against the list size before indexing. The screen closes in
            // every case, including when there is no player.
            if (this.hovered >= 0 && this.hovered < abilities.size()
                    && tab != null && tab.isUsable(abilities.get(this.hovered))) {
                select(data, this.hovered);
            }
        }
        onClose();
    }

    /** Selects the ability locally and on the server; toggle abilities are cast right away. */
    private void select(PlayerPowerData data, int index) {
        // The selection is written into the local data as well as sent, so client code reading the
        // data sees the new index at once.
        data.setSelectedAbility(index);
        PacketDistributor.sendToServer(new SetSettingPayload(SetSettingPayload.SELECTED_ABILITY, index));
        Ability ability = Abilities.byIndex(index);
        // Selecting a toggle ability also sends one cast with the flag set.
        if (ability != null && ability.mode() == Ability.CastMode.TOGGLE) {
            PacketDistributor.sendToServer(new CastPayload(index, true));
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // A click on an unusable slot or in the dead zone falls through to `super` and leaves the
        // wheel open.
        if (this.hovered >= 0) {
            LocalPlayer player = minecraft == null ? null : minecraft.player;
            if (player != null) {
                PlayerPowerData data = player.getData(ModAttachments.PLAYER_POWER.get());
                PowerTab tab = data.active();
                List<Ability> abilities = Abilities.all();
                if (this.hovered < abilities.size()
                        && tab != null && tab.isUsable(abilities.get(this.hovered))) {
                    select(data, this.hovered);
                    onClose();
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        LocalPlayer player = minecraft == null ? null : minecraft.player;
        List<Ability> abilities = Abilities.all();
        // Passed on when there is no player, no hovered slot, or only horizontal scroll (`scrollY`
        // is 0).
        if (player == null || this.hovered < 0 || this.hovered >= abilities.size() || scrollY == 0) {
            return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        }

        PlayerPowerData data = player.getData(ModAttachments.PLAYER_POWER.get());
        PowerTab tab = data.active();
        Ability ability = abilities.get(this.hovered);
        // Abilities the active tab cannot use are not adjusted.
        if (tab == null || !tab.isUsable(ability)) {
            return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        }

        // Control targets the ability's secondary setting.
        boolean secondary = Screen.hasControlDown();
        // `canAdjust` decides whether the ability has the chosen setting at all. For example, with
        // Control held and no secondary setting, the scroll is passed on.
        if (!AbilityControls.canAdjust(ability, secondary)) {
            return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        }
        // Only the sign of `scrollY` counts: a notch of 3.0 steps by +1, the same as 0.5 does.
        int direction = scrollY > 0 ? 1 : -1;
        // If nothing changed, nothing is sent and the event is passed on.
        if (!AbilityControls.adjust(data, tab, ability, secondary, direction)) {
            return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        }

        // Reads the setting back after adjusting and sends its kind and resulting value, not the
        // step direction.
        AbilityControls.Setting setting = AbilityControls.current(data, ability, secondary);
        if (setting != null) {
            PacketDistributor.sendToServer(
                    new SetSettingPayload(setting.kind(), setting.value()));
        }
        return true;
    }

    /** The wheel angle of slot {@code index}: top first, clockwise. */
    private static double angleFor(int index, int count) {
        // Slots are evenly spaced from straight up. Because screen y grows downward, growing
        // angles run clockwise. With eight slots, index 3 is -π/2 + 3π/4 = π/4, which is lower
        // right.
        return -Math.PI / 2 + index * (Math.PI * 2 / count);
    }

    private static int abilityAt(double mouseX, double mouseY, int cx, int cy, int count) {
        double dx = mouseX - cx, dy = mouseY - cy;
        // Compares squared distances to avoid a square root. Within 22 px of the centre nothing is
        // hovered.
        if (dx * dx + dy * dy < 22 * 22) return -1;

        double mouseAngle = Math.atan2(dy, dx);
        int best = -1;
        double bestDist = Double.MAX_VALUE;
        // Any point outside the dead zone picks the slot with the nearest angle, even far beyond
        // the ring. The strict `<` keeps the lower index on a tie, and a count of 0 returns -1.
        for (int i = 0; i < count; i++) {
            // `atan2` returns values in (-π, π], but slot angles run from -π/2 up to just under
            // 3π/2, so the difference is wrapped first. For a slot at π and the pointer at -π +
            // 0.05, the raw difference of -2π + 0.05 becomes 0.05.
            double diff = Math.abs(normalise(mouseAngle - angleFor(i, count)));
            if (diff < bestDist) {
                bestDist = diff;
                best = i;
            }
        }
        return best;
    }

    /**
     * Wraps an angle into [-π, π] by whole turns, so the absolute value is the true angular
     * distance.
     */
    private static double normalise(double angle) {
        while (angle > Math.PI) angle -= Math.PI * 2;
        while (angle < -Math.PI) angle += Math.PI * 2;
        return angle;
    }
}
