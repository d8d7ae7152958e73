/*
 * Builds its button list once per `init` from the client's online-player list. It keeps other
 * players in spectator mode, sorts them by profile name and stacks one button per player every 24
 * px from y = 48, with Cancel near the bottom. `candidateCount` carries the list size to `render`,
 * which shows either the empty message or the hint. Choosing a player only records the target
 * through `ReviveClient.setPending` and closes; this screen sends nothing itself.
 */
package com.alrotia.yoyleite.client.screen;

import com.alrotia.yoyleite.client.ReviveClient;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.GameType;

/**
 * Chooses which spectator to cast revive on. A simple list of other players in
 * spectator mode, sorted by name; picking one arms the next cast and closes.
 */
public class ReviveScreen extends Screen {

    /**
     * Set in `init`, which reruns on resize. The list is refreshed then and not while the screen
     * stays open.
     */
    private int candidateCount;

    public ReviveScreen() {
        super(Component.translatable("screen.yoyleite.revive"));
    }

    @Override
    protected void init() {
        Minecraft mc = this.minecraft;
        List<PlayerInfo> candidates = new ArrayList<>();
        // Without a player or a connection the list stays empty, and `render` shows the empty
        // message.
        if (mc != null && mc.player != null && mc.getConnection() != null) {
            UUID self = mc.player.getUUID();
            for (PlayerInfo info : mc.getConnection().getOnlinePlayers()) {
                // The local player is skipped by UUID even if it is spectating.
                if (info.getProfile().getId().equals(self)) continue;
                if (info.getGameMode() == GameType.SPECTATOR) candidates.add(info);
            }
        }
        // Sorted by `String` natural order, so upper-case names come before lower-case ones.
        candidates.sort(Comparator.comparing(info -> info.getProfile().getName()));
        this.candidateCount = candidates.size();

        int by = 48;
        int bx = this.width / 2 - 100;
        for (PlayerInfo info : candidates) {
            UUID id = info.getProfile().getId();
            String name = info.getProfile().getName();
            // Each lambda captures its own id and name, so each button arms its own player.
            this.addRenderableWidget(Button.builder(Component.literal(name),
                            b -> pick(id, name))
                    .bounds(bx, by, 200, 20).build());
            by += 24;
        }
        this.addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), b -> onClose())
                .bounds(bx, this.height - 40, 200, 20).build());
    }

    private void pick(UUID id, String name) {
        ReviveClient.setPending(id, name);
        onClose();
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        super.render(g, mx, my, pt);
        g.drawCenteredString(this.font, this.title, this.width / 2, 18, 0xFFFFFF);
        if (candidateCount == 0) {
            g.drawCenteredString(this.font,
                    Component.translatable("screen.yoyleite.revive.empty"),
                    this.width / 2, 32, 0xA0A0A0);
        } else {
            g.drawCenteredString(this.font,
                    Component.translatable("screen.yoyleite.revive.hint"),
                    this.width / 2, 32, 0xA0A0A0);
        }
    }

}
