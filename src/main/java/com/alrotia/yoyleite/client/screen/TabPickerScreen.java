/*
 * Offers the player's owned tabs that still have room as buttons; picking one sends an absorb
 * request naming that tab, then closes the screen. `init` builds the buttons and `render` draws a
 * colour swatch beside each one. Both walk the tab list with the same filter and the same 24-pixel
 * spacing from y 60, so each swatch lines up with its button only while the two loops stay in
 * step.
 */
package com.alrotia.yoyleite.client.screen;

import com.alrotia.yoyleite.client.GuiUtil;
import com.alrotia.yoyleite.data.ModAttachments;
import com.alrotia.yoyleite.data.PlayerPowerData;
import com.alrotia.yoyleite.data.PowerTab;
import com.alrotia.yoyleite.net.AbsorbPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Asks which tab an absorbed fraction should go into.
 *
 * Only owned tabs that still have room are offered, each with its colour
 * swatch and current fraction count.
 */
public class TabPickerScreen extends Screen {
    /**
     * `fromItem` and `pos` are not used on this screen; they are passed unchanged in the request.
     */
    private final boolean fromItem;
    private final BlockPos pos;

    public TabPickerScreen(boolean fromItem, BlockPos pos) {
        super(Component.translatable("screen.yoyleite.tab"));
        this.fromItem = fromItem;
        this.pos = pos;
    }

    @Override
    protected void init() {
        int cx = this.width / 2;
        int y = 60;

        LocalPlayer player = this.minecraft == null ? null : this.minecraft.player;
        if (player != null) {
            PlayerPowerData data = player.getData(ModAttachments.PLAYER_POWER.get());
            for (int i = 0; i < data.tabs().size(); i++) {
                PowerTab tab = data.tabs().get(i);
                // Only owned tabs with room are offered.
                if (!tab.owned() || tab.room() <= 0) {
                    continue;
                }
                // The index is the tab's place in the full list, not among the buttons shown, so
                // skipped tabs do not shift the tab that gets sent.
                int index = i;
                Component label = Component.literal(tab.sourceName() + "  ")
                        .append(Component.translatable("screen.yoyleite.tab.fractions",
                                tab.fractions(), PowerTab.MAX_FRACTIONS));
                addRenderableWidget(Button.builder(label, b -> select(index))
                        .bounds(cx - 110, y, 220, 20)
                        .build());
                y += 24;
            }
        }
        // The cancel button goes 8 pixels below the last tab button, or at y 68 when no tab
        // qualifies.
        addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), b -> onClose())
                .bounds(cx - 110, y + 8, 220, 20)
                .build());
    }

    private void select(int tab) {
        // Closing right after sending means one click sends only one request.
        PacketDistributor.sendToServer(new AbsorbPayload(AbsorbPayload.MODE_TAB, tab, pos, fromItem));
        onClose();
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        int cx = this.width / 2;

        LocalPlayer player = this.minecraft == null ? null : this.minecraft.player;
        if (player != null) {
            PlayerPowerData data = player.getData(ModAttachments.PLAYER_POWER.get());
            int y = 60;
            // Same filter and spacing as `init`; each swatch sits 24 pixels left of its button and
            // 3 pixels lower.
            for (PowerTab tab : data.tabs()) {
                if (!tab.owned() || tab.room() <= 0) {
                    continue;
                }
                GuiUtil.swatch(g, cx - 110 - 24, y + 3, 14, tab.colour());
                y += 24;
            }
        }

        // Title and hint are drawn at y 30 and 46, above the first button at y 60.
        g.drawCenteredString(this.font, this.title, cx, 30, 0xFFFFFF);
        g.drawCenteredString(this.font, Component.translatable("screen.yoyleite.tab.hint"),
                cx, 46, 0xA0A0A0);
    }
}
