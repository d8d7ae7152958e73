package com.alrotia.yoyleite.client;

import com.alrotia.yoyleite.Yoyleite;
import com.alrotia.yoyleite.client.screen.ReviveScreen;
import com.alrotia.yoyleite.client.screen.ShareScreen;
import com.alrotia.yoyleite.data.Abilities;
import com.alrotia.yoyleite.data.Ability;
import com.alrotia.yoyleite.data.ModAttachments;
import com.alrotia.yoyleite.data.PlayerPowerData;
import com.alrotia.yoyleite.data.PowerTab;
import com.alrotia.yoyleite.net.CastPayload;
import com.alrotia.yoyleite.net.ChokePayload;
import com.alrotia.yoyleite.net.DropPayload;
import com.alrotia.yoyleite.net.GrabPayload;
import com.alrotia.yoyleite.net.RevivePayload;
import com.alrotia.yoyleite.net.ThrowPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client-side press/release detection for the selected ability. Produces the single tap for
 * {@link Ability.CastMode#INSTANT}, the hold for {@link Ability.CastMode#CONTINUOUS} and the
 * screens or requests for {@link Ability.CastMode#SPECIAL}, plus the throw, choke and
 * grab/drop actions for a held entity. Lives in {@code client} because it reads key state
 * and sends packets.
 */
@EventBusSubscriber(modid = Yoyleite.MODID, value = Dist.CLIENT)
public final class CastController {

    private CastController() {}

    /**
     * These static fields carry key state from one tick to the next. Each edge check compares
     * against the value stored on the previous tick.
     */
    private static int continuousIndex = -1; // selected index a continuous power is active for
    private static boolean instantUse;       // use-key state last tick, for press edges
    /**
     * This is set only by reset(). It is cleared on the first tick the use key is not held, so a
     * hold that spans a reset cannot restart a continuous power.
     */
    private static boolean lockedUntilRelease; // blocks continuous casts until the use key is released
    private static boolean attackUse;        // attack-held edge for the throw action
    private static boolean stretchUse;       // use-key edge for the limb grab/drop action
    private static boolean chokeUse;         // choke state last sent to the server

    /**
     * Forgets the active continuous power and requires a release of the use key before a
     * continuous power can start again.
     */
    public static void reset() {
        continuousIndex = -1;
        lockedUntilRelease = true;
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // With no player, all edge state is dropped, and an active continuous power is forgotten
        // without a stop packet. The release lock is kept.
        if (player == null) {
            continuousIndex = -1;
            instantUse = false;
            attackUse = false;
            stretchUse = false;
            chokeUse = false;
            return;
        }

        PlayerPowerData data = player.getData(ModAttachments.PLAYER_POWER.get());
        PowerTab tab = data.active();
        int selected = data.selectedAbility();
        Ability ability = Abilities.byIndex(selected);
        // Every power action below requires this flag. Throw and choke depend only on a held
        // entity.
        boolean usable = ability != null && tab != null && tab.isUsable(ability);

        // A pending revive is dropped once revival is no longer the usable selection or a
        // screen is open.
        if (ReviveClient.hasPending()
            && (!usable || ability != Abilities.REVIVAL || mc.screen != null)) {
            ReviveClient.clear();
        }

        // Throw the held entity on an attack press.
        boolean attackDown = mc.screen == null && mc.options.keyAttack.isDown();
        // A throw fires only on the tick the attack key goes down, not while it is held.
        if (attackDown && !attackUse && data.heldEntityId() >= 0) {
            PacketDistributor.sendToServer(new ThrowPayload());
        }
        attackUse = attackDown;

        // Choke the held entity while its key is held; every change of state is sent.
        boolean chokeDown = mc.screen == null && data.heldEntityId() >= 0 && ModKeybinds.CHOKE.isDown();
        // Only changes are sent. Opening a screen or losing the held entity makes chokeDown false,
        // which sends a release.
        if (chokeDown != chokeUse) {
            PacketDistributor.sendToServer(new ChokePayload(chokeDown));
            chokeUse = chokeDown;
        }

        // Limb grab/drop on a use press while the limb is stretched: grab when empty-handed,
        // drop when holding.
        boolean useDown = mc.screen == null && !player.isShiftKeyDown()
            && usable && mc.options.keyUse.isDown();
        if (useDown && !stretchUse && data.stretchActive()
            && ability == Abilities.LIMB_STRETCHING) {
            if (data.heldEntityId() >= 0) {
                PacketDistributor.sendToServer(new DropPayload());
            } else {
                PacketDistributor.sendToServer(new GrabPayload());
            }
        }
        // This is updated every tick, so one press produces at most one grab or drop.
        stretchUse = useDown;
        if (!useDown) lockedUntilRelease = false;

        // Instant and special powers fire once on the press edge, not while held.
        boolean pressed = useDown && !instantUse;
        if (pressed && usable && ability.mode() == Ability.CastMode.INSTANT) {
            send(selected, true);
        }
        if (pressed && usable && ability.mode() == Ability.CastMode.SPECIAL) {
            if (ability == Abilities.POWER_SHARING) {
                openShare(mc, player);
            } else if (ability == Abilities.REVIVAL) {
                useRevival(mc);
            }
        }
        instantUse = useDown;

        // Continuous power: active while the use key is held. It is stopped when the selection
        // changes or the power stops being usable.
        if (continuousIndex >= 0 && (continuousIndex != selected || !usable)) {
            send(continuousIndex, false);
            continuousIndex = -1;
        }
        if (usable && ability.mode() == Ability.CastMode.CONTINUOUS) {
            if (useDown && continuousIndex < 0 && !lockedUntilRelease) {
                continuousIndex = selected;
                send(continuousIndex, true);
            } else if (!useDown && continuousIndex == selected) {
                send(continuousIndex, false);
                continuousIndex = -1;
            }
        }
    }

    /**
     * Cancels vanilla attacks while an entity is held or the limb is stretched, and vanilla
     * item use while the limb is stretched or revival is the usable selection.
     */
    @SubscribeEvent
    public static void onInteraction(InputEvent.InteractionKeyMappingTriggered event) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            return;
        }
        PlayerPowerData data = player.getData(ModAttachments.PLAYER_POWER.get());
        if (event.isAttack()) {
            if (data.heldEntityId() >= 0 || data.stretchActive()) {
                event.setCanceled(true);
            }
            // Attacks return early, so the use-item check never applies to an attack.
            return;
        }
        if (event.isUseItem()
            && (data.stretchActive() || selectedRevival(data))) {
            event.setCanceled(true);
        }
    }

    /** True when revival is the selected power and usable in the active tab. */
    private static boolean selectedRevival(PlayerPowerData data) {
        PowerTab tab = data.active();
        return tab != null
            && Abilities.byIndex(data.selectedAbility()) == Abilities.REVIVAL
            && tab.isUsable(Abilities.REVIVAL);
    }

    /** Opens the share screen for the player under the crosshair, when one is in reach. */
    private static void openShare(Minecraft mc, LocalPlayer player) {
        // The target must be another player within 5 blocks.
        if (mc.crosshairPickEntity instanceof Player target
            && target != player && player.distanceTo(target) <= 5.0f) {
            mc.setScreen(new ShareScreen(target.getId()));
        }
    }

    /**
     * With a revive pending, sends it as the revive request; otherwise opens the revive screen.
     */
    private static void useRevival(Minecraft mc) {
        // The pending revive is cleared after sending, so a second press opens the screen instead
        // of resending.
        if (ReviveClient.hasPending()) {
            PacketDistributor.sendToServer(new RevivePayload(ReviveClient.pending()));
            ReviveClient.clear();
        } else {
            mc.setScreen(new ReviveScreen());
        }
    }

    private static void send(int index, boolean active) {
        PacketDistributor.sendToServer(new CastPayload(index, active));
    }
}
