/*
 * Shows the skill trees: a button per ability down the left sets `page`, a strip of tab buttons
 * across the top picks the active tab, and `render` draws the active tab's header and then the
 * node column for the ability at `page`. The column's position comes from `layout`, which works
 * the text height out again through `contentBottom`. `mouseClicked` calls the same `layout`, so
 * the area it tests for clicks matches what was drawn. Switching tabs updates the player's local
 * data, tells the server and rebuilds the widgets. Clicking the next node sends a purchase request
 * and leaves the local data unchanged.
 */
package com.alrotia.yoyleite.client.screen;

import com.alrotia.yoyleite.client.AbilityIcons;
import com.alrotia.yoyleite.client.AbilityInfo;
import com.alrotia.yoyleite.client.GuiUtil;
import com.alrotia.yoyleite.data.Abilities;
import com.alrotia.yoyleite.data.Ability;
import com.alrotia.yoyleite.data.ModAttachments;
import com.alrotia.yoyleite.data.PlayerPowerData;
import com.alrotia.yoyleite.data.PowerTab;
import com.alrotia.yoyleite.net.PurchaseAbilityPayload;
import com.alrotia.yoyleite.net.SetSettingPayload;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The skill trees.
 *
 * The ability list sits on the left, a strip of tab buttons runs across the
 * top, and the detail panel shows the active tab's node column for the
 * selected ability, tinted with the tab's colour.
 */
public class SkillTreeScreen extends Screen {
    /**
     * `layout` caps the step at NODE_SIZE + NODE_GAP = 22 and the node itself at NODE_SIZE.
     */
    private static final int NODE_SIZE = 16;
    private static final int NODE_GAP = 6;
    /** Left edge of the detail panel; the ability list lives to the left of it. */
    private static final int AREA_LEFT = 152;

    /**
     * Index into `Abilities` of the ability in the detail panel, starting at 0; `init` never
     * resets it, so it stays set when `rebuildWidgets` runs `init` again.
     */
    private int page;

    public SkillTreeScreen() {
        super(Component.translatable("screen.yoyleite.skilltree"));
    }

    @Override
    protected void init() {
        int bx = 10;
        int by = 40;
        // List buttons are stacked 22 pixels apart from y 40, so the third one sits at y 84.
        for (int i = 0; i < Abilities.count(); i++) {
            // The loop variable changes on each pass, so each lambda gets its own copy to capture.
            int index = i;
            Ability ability = Abilities.byIndex(i);
            addRenderableWidget(Button.builder(Component.translatable(ability.nameKey()), b -> page = index)
                    .bounds(bx, by, 132, 20).build());
            by += 22;
        }

        // With no data or no tabs there is nothing to switch between, and the strip is left out.
        PlayerPowerData data = this.data();
        if (data != null && !data.tabs().isEmpty()) {
            this.addTabStrip(data);
        }

        int bottom = this.height - 30;
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> onClose())
                .bounds(bx, bottom, 132, 20).build());
    }

    /**
     * One button per tab along the top. The active tab's button is disabled;
     * clicking another makes that tab the active one.
     */
    private void addTabStrip(PlayerPowerData data) {
        int count = data.tabs().size();
        int available = this.width - AREA_LEFT - 10;
        int gap = 4;
        // Tabs share the width right of the panel edge; at width 400 with 3 tabs, available is 238
        // and each button is (238 - 8) / 3 = 76, but never under 24, so many tabs can run off the
        // right edge.
        int w = Math.max(24, (available - gap * (count - 1)) / Math.max(1, count));
        int x = AREA_LEFT;
        for (int i = 0; i < count; i++) {
            int index = i;
            PowerTab tab = data.tabs().get(i);
            // A tab with an empty source name is labelled by its 1-based position, such as "#2".
            Component label = tab.sourceName().isEmpty()
                    ? Component.literal("#" + (i + 1))
                    : Component.literal(tab.sourceName());
            Button button = Button.builder(label, b -> switchTab(index)).bounds(x, 4, w, 16).build();
            // The active tab's button is disabled, which marks it as the current one.
            if (i == data.activeIndex()) {
                button.active = false;
            }
            addRenderableWidget(button);
            x += w + gap;
        }
    }

    private void switchTab(int index) {
        PlayerPowerData data = this.data();
        if (data == null) {
            return;
        }
        // The local data is set first so that the next frame already draws the new tab;
        // `rebuildWidgets` then runs `init` again, which moves the disabled button to the new tab.
        data.setActiveIndex(index);
        PacketDistributor.sendToServer(new SetSettingPayload(SetSettingPayload.ACTIVE_TAB, index));
        rebuildWidgets();
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        // Widgets are drawn before this check, so the buttons still show when there is no player.
        LocalPlayer player = this.minecraft == null ? null : this.minecraft.player;
        if (player == null) {
            return;
        }
        PlayerPowerData data = player.getData(ModAttachments.PLAYER_POWER.get());
        PowerTab tab = data.active();
        if (tab == null) {
            return;
        }

        // Horizontal centre of the detail panel, between AREA_LEFT and the right edge; width 400
        // gives 276.
        int cx = (AREA_LEFT + this.width) / 2;

        // Header panel with the tab's colour swatch, name, status, points and fractions.
        g.fill(AREA_LEFT, 24, this.width - 8, 50, 0x80000000);
        // The tab colour is ORed with an opaque alpha byte so the swatch is fully opaque.
        g.fill(AREA_LEFT + 6, 32, AREA_LEFT + 18, 44, 0xFF000000 | tab.colour());
        g.drawString(this.font, tab.sourceName(), AREA_LEFT + 24, 28, 0xFFFFFF);
        Component status = Component.translatable(tab.owned()
                ? "screen.yoyleite.skilltree.owned" : "screen.yoyleite.skilltree.borrowed");
        g.drawString(this.font, status, AREA_LEFT + 24, 38, tab.owned() ? 0x80FF80 : 0xFF8080);
        g.drawString(this.font,
                Component.translatable("screen.yoyleite.skilltree.points", tab.points()),
                this.width - 120, 28, 0xFFFFFF);
        g.drawString(this.font,
                Component.translatable("screen.yoyleite.skilltree.fractions", tab.fractions(), PowerTab.MAX_FRACTIONS),
                this.width - 120, 38, 0xFFFFFF);

        Ability ability = Abilities.byIndex(page);
        renderNodes(g, ability, tab, cx);
    }

    private void renderNodes(GuiGraphics g, Ability ability, PowerTab tab, int cx) {
        int maxLevel = ability.maxLevel();
        int bought = tab.boughtLevel(ability);
        int effective = tab.effectiveLevel(ability);
        boolean owned = tab.owned();
        boolean prereqMet = tab.prerequisiteMet(ability);
        boolean canBuy = tab.canUpgrade(ability);

        // These y steps (56, +22, +12, +10 per description line) must match `contentBottom`, or
        // the node column will overlap the text.
        int y = 56;
        AbilityIcons.draw(g, ability, cx - 9, y, 18, tab.colour());
        y += 22;
        g.drawCenteredString(this.font, Component.translatable(ability.nameKey()), cx, y, 0xFFFFFF);
        y += 12;

        List<FormattedCharSequence> desc = this.font.split(
                Component.translatable(ability.descKey()), this.width - AREA_LEFT - 40);
        // At most two description lines are drawn, the same cap that `contentBottom` uses.
        int shown = Math.min(2, desc.size());
        for (int i = 0; i < shown; i++) {
            g.drawString(this.font, desc.get(i), cx - this.font.width(desc.get(i)) / 2, y, 0x909090);
            y += 10;
        }

        // Talents show their effective level and effect below the description; other abilities get
        // a single line and no node column.
        if (ability.talent()) {
            g.drawCenteredString(this.font,
                    Component.translatable("screen.yoyleite.skilltree.effective", effective, maxLevel),
                    cx, y + 2, 0xA0A0A0);
            g.drawCenteredString(this.font, AbilityInfo.effect(ability, effective), cx, y + 12, 0xB0D0FF);
        } else {
            g.drawCenteredString(this.font,
                    Component.translatable("screen.yoyleite.skilltree.always"), cx, y + 6, 0x80FF80);
        }

        if (!ability.talent()) {
            return;
        }

        // The node column sizes itself to the space actually left.
        Layout layout = layout(ability);
        int top = layout.top();
        int step = layout.step();
        int size = layout.size();
        int nodeX = cx - size / 2;

        // The prerequisite stands above the whole column, tied in by a line.
        Ability prerequisite = ability.prerequisite();
        if (prerequisite != null) {
            Component req = Component.translatable(prerequisite.nameKey());
            int w = this.font.width(req) + 8;
            // The chip sits 14 pixels above the column; `layout` adds 16 to `top` only when there
            // is a prerequisite, which leaves room for it.
            int chipY = top - 14;
            g.fill(cx - w / 2, chipY, cx + w / 2, chipY + 12, 0x80000000);
            GuiUtil.outline(g, cx - w / 2, chipY, cx + w / 2, chipY + 12,
                    prereqMet ? 0xFF60C060 : 0xFFC06060);
            g.drawCenteredString(this.font, req, cx, chipY + 2, 0xFFFFFF);
            g.fill(cx - 1, chipY + 12, cx + 1, top, prereqMet ? 0xFF60C060 : 0xFFC06060);
        }

        // Connectors are drawn in their own pass first, so the nodes painted afterwards cover
        // their ends; each fills the gap from a node's bottom to the next node's top.
        for (int i = 0; i < maxLevel; i++) {
            int ny = top + i * step;
            // Connector from the bottom of each node down to the next one.
            if (i < maxLevel - 1) {
                g.fill(nodeX + size / 2 - 1, ny + size, nodeX + size / 2 + 1, ny + step, 0xFF404040);
            }
        }

        for (int i = 0; i < maxLevel; i++) {
            int ny = top + i * step;
            // With 2 levels bought of 4, nodes 1 and 2 are filled, node 3 is the next one, and
            // node 4 is left plain.
            boolean purchased = i < bought;
            boolean next = i == bought;

            int fill = purchased ? (0xFF000000 | tab.colour()) : 0x80202020;
            g.fill(nodeX, ny, nodeX + size, ny + size, fill);
            if (purchased) {
                GuiUtil.outline(g, nodeX, ny, nodeX + size, ny + size, 0xFF000000);
            } else if (next && owned) {
                GuiUtil.outline(g, nodeX - 1, ny - 1, nodeX + size + 1, ny + size + 1,
                        canBuy ? 0xFFFFFFFF : 0xFF707070);
            }

            // Level numbers are 1-based, and for a 16-pixel node the text sits 5 pixels below the
            // node's top.
            g.drawCenteredString(this.font, Integer.toString(i + 1),
                    nodeX + size / 2, ny + (size - 8) / 2 + 1,
                    purchased ? 0xFF000000 : 0xC0C0C0);
        }

        // Only one hint is shown, in this order: borrowed tab, missing prerequisite, then levels
        // still to buy; a fully bought talent shows none.
        int hintY = top + maxLevel * step + 4;
        if (!owned) {
            g.drawCenteredString(this.font,
                    Component.translatable("screen.yoyleite.skilltree.borrowed.hint"), cx, hintY, 0xFF8080);
        } else if (!prereqMet) {
            g.drawCenteredString(this.font,
                    Component.translatable("screen.yoyleite.skilltree.requires",
                            Component.translatable(prerequisite.nameKey())), cx, hintY, 0xFFB060);
        } else if (bought < maxLevel) {
            Component hint;
            // Revival has its own pair of hint keys.
            if (ability == Abilities.REVIVAL) {
                hint = Component.translatable(canBuy
                        ? "screen.yoyleite.skilltree.revival.buy" : "screen.yoyleite.skilltree.revival.cost");
            } else {
                hint = Component.translatable(canBuy
                        ? "screen.yoyleite.skilltree.buy" : "screen.yoyleite.skilltree.nopoints");
            }
            g.drawCenteredString(this.font, hint, cx, hintY, canBuy ? 0xC0C0C0 : 0xFF8080);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Without a player, clicks go straight to the widgets.
        LocalPlayer player = this.minecraft == null ? null : this.minecraft.player;
        if (player == null) {
            return super.mouseClicked(mouseX, mouseY, button);
        }
        PlayerPowerData data = player.getData(ModAttachments.PLAYER_POWER.get());
        PowerTab tab = data.active();
        Ability ability = Abilities.byIndex(page);
        // Clicks on the node column are only handled for an owned tab and a talent.
        if (tab == null || !ability.talent() || !tab.owned()) {
            return super.mouseClicked(mouseX, mouseY, button);
        }
        int bought = tab.boughtLevel(ability);

        Layout layout = layout(ability);
        int cx = (AREA_LEFT + this.width) / 2;
        int nodeX = cx - layout.size() / 2;
        // Only the next node, at index `bought`, can be clicked; with top 130, step 22 and bought
        // 2, it spans y 174 to 190 at size 16.
        int ny = layout.top() + bought * layout.step();
        // The `bought < maxLevel` check stops a click from hitting a node position below the last
        // node.
        if (bought < ability.maxLevel()
                && mouseX >= nodeX && mouseX < nodeX + layout.size()
                && mouseY >= ny && mouseY < ny + layout.size()
                && tab.canUpgrade(ability)) {
            // Only the ability index is sent, and nothing local changes here; the updated level
            // shows once the player's data changes.
            PacketDistributor.sendToServer(new PurchaseAbilityPayload(page));
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /** Where the node column sits and how big it is for one talent. */
    private record Layout(int top, int step, int size) {}

    /**
     * Lay out a talent's node column for the room actually available.
     *
     * The step follows the free space, kept between 10 and 22 pixels, and the
     * node is one pixel shorter than its step, between 7 and 16 pixels.
     */
    private Layout layout(Ability ability) {
        // Treated as at least one level, so the division by `levels` below never divides by zero.
        int levels = Math.max(1, ability.maxLevel());
        int top = contentBottom(ability) + (ability.prerequisite() != null ? 16 : 2);
        // Each level gets at least 10 pixels even when the screen is short, so the column can run
        // past the bottom; height 240, top 150 and 10 levels give available 100 and step 10.
        int available = Math.max(levels * 10, this.height - 8 - top);
        // With height 300, top 150 and 5 levels, available is 142 and 142 / 5 = 28, which is
        // capped to a step of 22.
        int step = Math.max(10, Math.min(NODE_SIZE + NODE_GAP, available / levels));
        // For step 22 the node is 16 (the NODE_SIZE cap); for step 10 it is 9.
        int size = Math.max(7, Math.min(NODE_SIZE, step - 1));
        return new Layout(top, step, size);
    }

    /** Everything above the node column, so nothing can collide with it. */
    private int contentBottom(Ability ability) {
        List<FormattedCharSequence> desc = this.font.split(
                Component.translatable(ability.descKey()), this.width - AREA_LEFT - 40);
        // Same sum as `renderNodes`: icon at 56, then 22 and 12, then 10 for each description
        // line, up to two.
        int y = 56 + 22 + 12 + Math.min(2, desc.size()) * 10;
        // Passive power has no effect line, so it reserves less room.
        return ability.talent() ? y + 24 : y + 16;
    }

    /**
     * Returns null when there is no client instance or no player; callers check for this.
     */
    private PlayerPowerData data() {
        LocalPlayer player = this.minecraft == null ? null : this.minecraft.player;
        return player == null ? null : player.getData(ModAttachments.PLAYER_POWER.get());
    }
}
