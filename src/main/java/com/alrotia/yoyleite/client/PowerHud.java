package com.alrotia.yoyleite.client;

import com.alrotia.yoyleite.data.Abilities;
import com.alrotia.yoyleite.data.Ability;
import com.alrotia.yoyleite.data.AbilityControls;
import com.alrotia.yoyleite.data.ModAttachments;
import com.alrotia.yoyleite.data.PlayerPowerData;
import com.alrotia.yoyleite.data.PowerTab;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

/** Client power HUD, drawn left-middle: one icon per ability, coloured by the
 *  Source's colour when usable (grey otherwise), an outline on the current
 *  choice, the Source points beneath, and control hints for the selected
 *  ability. */
@EventBusSubscriber(modid = "yoyleite", value = Dist.CLIENT)
public final class PowerHud {
    private static final int ICON = 18;
    private static final int GAP = 4;

    private PowerHud() {
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        render(event.getGuiGraphics());
    }

    public static void render(GuiGraphics g) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // Nothing is drawn with no local player or with the GUI hidden.
        if (player == null || mc.options.hideGui) {
            return;
        }
        PlayerPowerData data = player.getData(ModAttachments.PLAYER_POWER);
        PowerTab tab = data.active();
        if (tab == null) {
            return;
        }

        List<Ability> abilities = Abilities.all();
        // Column height, e.g. 5 abilities: 5*18 + 4*4 = 106 px.
        int totalHeight = abilities.size() * ICON + (abilities.size() - 1) * GAP;
        int x = 8;
        // Centres the icon column vertically on the scaled screen.
        int top = (mc.getWindow().getGuiScaledHeight() - totalHeight) / 2;
        int selected = data.selectedAbility();
        // Baseline for the fractions row, 8 px under the last icon.
        int py = top + totalHeight + 8;

        //Backdrop panel behind the heading, icons, points and hints.
        int panelW = 122;
        // The panel ends at py + 44 (py + 54 with a third hint line), where the field and intangible lines begin.
        g.fill(x - 6, top - 22, x + panelW, py + 44, 0x60000000);
        //Source name heading with the Source's colour swatch.
        g.fill(x - 4, top - 18, x + 4, top - 10, 0xFF000000 | tab.colour());
        g.drawString(mc.font, tab.sourceName(), x + 8, top - 18, 0xFFFFFF);

        //Icons: the Source's colour when usable, grey otherwise; outline = the current selection.
        for (int i = 0; i < abilities.size(); i++) {
            Ability ability = abilities.get(i);
            // Each row advances ICON + GAP = 22 px.
            int y = top + i * (ICON + GAP);
            boolean has = tab.isUsable(ability);
            g.fill(x - 1, y - 1, x + ICON + 1, y + ICON + 1, 0x80000000);
            AbilityIcons.draw(g, ability, x, y, ICON, has ? tab.colour() : 0x505050);
            if (!has) {
                g.fill(x, y, x + ICON, y + ICON, 0xB0101010); //dark veil over unusable abilities
            }
            // selectedAbility is compared with list positions, so it indexes Abilities.all().
            if (i == selected) {
                GuiUtil.outline(g, x - 2, y - 2, x + ICON + 2, y + ICON + 2, 0xFFFFFFFF);
            }
        }

        //Fractions and Source points below the icon column.
        g.fill(x, py - 4, x + 10, py + 6, 0xFF000000 | tab.colour());
        // Fractions are always shown out of a fixed 20.
        g.drawString(mc.font, Component.translatable("hud.yoyleite.fractions",
                tab.fractions(), PowerTab.MAX_FRACTIONS), x + 14, py - 4, 0xFFFFFF);
        g.drawString(mc.font, Component.translatable("hud.yoyleite.points", tab.points()), x, py + 8, 0xFFFFFF);

        //Selected ability: its name and controls
        //(Ctrl shows the secondary's controls when it also has a primary).
        int hintY = py + 22;
        boolean thirdLine = false;
        // byIndex can return null; then, or when the ability is unusable, no name or hints appear.
        Ability sel = Abilities.byIndex(selected);
        if (sel != null && tab.isUsable(sel)) {
            g.drawString(mc.font, Component.translatable(sel.nameKey()), x, hintY, 0xFFFFFF);
            if (AbilityControls.hasPrimary(sel)) {
                g.drawString(mc.font, AbilityControls.describe(data, sel, false), x, hintY + 10, 0xC0C0C0);
                if (AbilityControls.hasSecondary(sel) && Screen.hasControlDown()) {
                    // The third line runs past the panel's end, so the panel and the lines below move 10 px.
                    g.fill(x - 6, py + 44, x + panelW, py + 54, 0x60000000);
                    thirdLine = true;
                    g.drawString(mc.font, AbilityControls.describe(data, sel, true), x, hintY + 20, 0xC0C0C0);
                }
            } else if (AbilityControls.hasSecondary(sel)) {
                g.drawString(mc.font, AbilityControls.describe(data, sel, true), x, hintY + 10, 0xC0C0C0);
            }
        }

        int next = thirdLine ? py + 54 : py + 44;
        if (data.hasField()) {
            //Field health bar.
            int barW = 64;
            // Math.max(1, ...) avoids dividing by zero when fieldMax is 0. E.g. 30/60 gives 0.5, a
            // 32 px bar.
            float fill = (float) data.fieldHealth() / Math.max(1, data.fieldMax());
            g.fill(x, next, x + barW, next + 4, 0x80202020);
            g.fill(x, next, x + (int) (barW * fill), next + 4, 0xFF000000 | tab.colour());
            GuiUtil.outline(g, x - 1, next - 1, x + barW + 1, next + 5, 0xFF808080);
            g.drawString(mc.font, Component.translatable("hud.yoyleite.field",
                    data.fieldHealth(), data.fieldMax()), x, next + 6, 0xFFFFFF);
            next += 18;
        }
        if (data.intangible()) {
            //Seconds of intangibility left, rounded up.
            int seconds = (data.intangibleTicks() + 19) / 20;
            g.drawString(mc.font, Component.translatable("hud.yoyleite.intangible", seconds), x, next, 0xC0E8FF);
        }
        if (ReviveClient.hasPending()) {
            //Pending revive prompt, centred near the bottom of the screen.
            Component hint = Component.translatable("hud.yoyleite.revive.pending", ReviveClient.pendingName());
            // Centred: (screen width - text width) / 2.
            g.drawString(mc.font, hint, (mc.getWindow().getGuiScaledWidth() - mc.font.width(hint)) / 2,
                    mc.getWindow().getGuiScaledHeight() - 60, 0xFFFFFF);
        }
    }
}
