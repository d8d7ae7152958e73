/*
 * Gives fractions of one of the local player's tabs to the target. `init` builds one button per
 * tab from the player's attached power data. Clicking a tab stores its index and calls
 * `rebuildWidgets`, which reruns `init`, so the slider is remade for the new tab. `selected` and
 * `amount` are fields that survive those rebuilds and resizes, and each `init` clamps `amount` to
 * the selected tab's fractions. The slider maps its 0 to 1 position onto 1 to `fractions`, and
 * `give` sends the target, the tab index and that amount.
 */
package com.alrotia.yoyleite.client.screen;

import com.alrotia.yoyleite.client.GuiUtil;
import com.alrotia.yoyleite.data.ModAttachments;
import com.alrotia.yoyleite.data.PlayerPowerData;
import com.alrotia.yoyleite.data.PowerTab;
import com.alrotia.yoyleite.net.SharePayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Gives fractions of one of your tabs to another player. A button per tab
 * picks the tab, and a slider picks how many of its fractions to give.
 */
public class ShareScreen extends Screen {

    /**
     * Passed unchanged into `SharePayload`.
     */
    private final int targetId;
    private int selected;
    /**
     * Starts at 1 and is kept in step with the slider by `applyValue`, so it outlives each slider
     * instance.
     */
    private int amount = 1;
    private ShareSlider slider;

    public ShareScreen(int targetId) {
        super(Component.translatable("screen.yoyleite.share"));
        this.targetId = targetId;
    }

    @Override
    protected void init() {
        int x = 44;
        int y = 40;

        PlayerPowerData data = data();
        if (data != null) {
            for (int i = 0; i < data.tabs().size(); i++) {
                final int index = i;
                PowerTab tab = data.tabs().get(i);
                // Resets the choice to the first tab if the tab list has shrunk below it. This
                // runs only when there is at least one tab.
                if (this.selected >= data.tabs().size()) this.selected = 0;
                Component label = Component.translatable("screen.yoyleite.share.tab",
                        tab.sourceName(), tab.fractions(), PowerTab.MAX_FRACTIONS);
                this.addRenderableWidget(Button.builder(label, b -> {
                    this.selected = index;
                    // `rebuildWidgets` clears every widget and reruns `init`, which recreates the
                    // slider at the clamped amount.
                    this.rebuildWidgets();
                }).bounds(x, y, 160, 20).build());
                y += 24;
            }
        }

        // The amount slider reflects the selected tab's fractions.
        PowerTab tab = selectedTab();
        if (tab != null) {
            // Clamps to 1 through the tab's fractions. For example, 7 on a tab with 4 gives 4, and
            // a tab with 0 fractions still gives 1.
            this.amount = Math.max(1, Math.min(this.amount, tab.fractions()));
            // The inverse of `amountValue`. An amount of 4 out of 10 gives 3/9 ≈ 0.333, and 1 +
            // round(0.333 × 9) gives back 4.
            double value = tab.fractions() <= 1 ? 0 :
                    (this.amount - 1) / (double) (tab.fractions() - 1);
            this.slider = new ShareSlider(this.width / 2 - 100, this.height / 2,
                    200, 20, value, tab.fractions());
            this.addRenderableWidget(this.slider);
        } else {
            this.slider = null;
        }

        this.addRenderableWidget(Button.builder(Component.translatable("screen.yoyleite.share.give"),
                b -> give()).bounds(this.width / 2 - 100, this.height / 2 + 32, 95, 20).build());
        this.addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), b -> onClose())
                .bounds(this.width / 2 + 5, this.height / 2 + 32, 95, 20).build());
    }

    private void give() {
        PowerTab tab = selectedTab();
        // Sends nothing if there is no tab or no slider.
        if (tab == null || this.slider == null) return;
        // The amount is read from the slider when Give is clicked, not from `amount`.
        PacketDistributor.sendToServer(new SharePayload(this.targetId, this.selected, this.slider.amountValue()));
        onClose();
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float partialTick) {
        super.render(g, mx, my, partialTick);
        PlayerPowerData data = data();
        if (data != null) {
            for (int i = 0; i < data.tabs().size(); i++) {
                // Matches the tab buttons' rows (40 + i × 24) and sits in the gap to the left of
                // them at x = 20.
                int yy = 40 + i * 24;
                GuiUtil.swatch(g, 20, yy + 3, 14, data.tabs().get(i).colour());
            }
        }
        g.drawCenteredString(this.font, this.title, this.width / 2, 14, 0xFFFFFF);
        g.drawCenteredString(this.font, Component.translatable("screen.yoyleite.share.hint"),
                this.width / 2, 28, 0xA0A0A0);
    }

    private PlayerPowerData data() {
        LocalPlayer player = this.minecraft == null ? null : this.minecraft.player;
        return player == null ? null : player.getData(ModAttachments.PLAYER_POWER.get());
    }

    private PowerTab selectedTab() {
        PlayerPowerData data = data();
        // An out-of-range index gives null rather than an exception, so callers only need the null
        // check.
        if (data == null || this.selected < 0 || this.selected >= data.tabs().size()) return null;
        return data.tabs().get(this.selected);
    }

    private final class ShareSlider extends AbstractSliderButton {
        /**
         * The selected tab's fraction count when this slider was built.
         */
        private final int max;

        ShareSlider(int x, int y, int w, int h, double value, int max) {
            super(x, y, w, h, Component.empty(), value);
            this.max = max;
            updateMessage();
        }

        int amountValue() {
            // Maps 0 to 1 and 1 to `max`. With `max` 10, a value of 0.5 gives 1 + round(4.5) = 6.
            // A `max` of 1 or less always gives 1.
            return this.max <= 1 ? 1 : 1 + (int) Math.round(this.value * (this.max - 1));
        }

        @Override
        protected void updateMessage() {
            this.setMessage(Component.translatable("screen.yoyleite.share.amount", amountValue()));
        }

        @Override
        protected void applyValue() {
            // Kept in the screen, so a rebuild (resize or another tab) remakes the slider at it.
            ShareScreen.this.amount = amountValue();
        }
    }
}
