/*
 * Registers every custom payload with its codec and handler when the mod event bus fires, ten
 * client-to-server and one server-to-client. Each server handler queues its work on the game
 * thread through the payload context, checks that the sender is a server player, and then
 * delegates to a power manager or ability effect. The payload records only carry data and codecs,
 * so all behaviour for a message lives in the class it is routed to here.
 */
package com.alrotia.yoyleite.net;

import com.alrotia.yoyleite.client.CastController;
import com.alrotia.yoyleite.data.ModAttachments;
import com.alrotia.yoyleite.data.PlayerPowerData;
import com.alrotia.yoyleite.power.CastManager;
import com.alrotia.yoyleite.power.PowerManager;
import com.alrotia.yoyleite.power.ReviveManager;
import com.alrotia.yoyleite.power.SharingManager;
import com.alrotia.yoyleite.power.effect.LimbStretchingEffect;
import com.alrotia.yoyleite.power.effect.TelekinesisEffect;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Registers all of the mod's network payloads. */
@EventBusSubscriber(modid = "yoyleite")
public final class ModPayloads {

    /**
     * Static-only holder; the event bus calls register, and no instances are made.
     */
    private ModPayloads() {
    }

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // Client and server must register the same version string, so any change to a payload's
        // fields or codec order should come with a new value here.
        event.registrar("1")
                .playToServer(AbsorbPayload.TYPE, AbsorbPayload.CODEC, ModPayloads::onAbsorb)
                .playToServer(SetSettingPayload.TYPE, SetSettingPayload.CODEC, ModPayloads::onSetSetting)
                .playToServer(PurchaseAbilityPayload.TYPE, PurchaseAbilityPayload.CODEC, ModPayloads::onPurchase)
                .playToServer(CastPayload.TYPE, CastPayload.CODEC, ModPayloads::onCast)
                .playToServer(ThrowPayload.TYPE, ThrowPayload.CODEC, ModPayloads::onThrow)
                .playToServer(GrabPayload.TYPE, GrabPayload.CODEC, ModPayloads::onGrab)
                .playToServer(DropPayload.TYPE, DropPayload.CODEC, ModPayloads::onDrop)
                .playToServer(ChokePayload.TYPE, ChokePayload.CODEC, ModPayloads::onChoke)
                .playToServer(SharePayload.TYPE, SharePayload.CODEC, ModPayloads::onShare)
                .playToServer(RevivePayload.TYPE, RevivePayload.CODEC, ModPayloads::onRevive)

                .playToClient(CastResetPayload.TYPE, CastResetPayload.CODEC, (p, ctx) ->
                        ctx.enqueueWork(CastController::reset));
    }

    // ---- Server-side handlers -------

    private static void onAbsorb(AbsorbPayload payload, IPayloadContext ctx) {
        // Queued so the body runs as a scheduled task on the game thread, where reading and
        // changing player and world state happens.
        ctx.enqueueWork(() -> {
            // A pattern check rather than a cast, so a context with no server player makes the
            // handler a no-op instead of throwing.
            if (ctx.player() instanceof ServerPlayer player) {
                PowerManager.handleAbsorb(player, payload);
            }
        });
    }

    private static void onSetSetting(SetSettingPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer player) {
                PowerManager.handleSetSetting(player, payload);
            }
        });
    }

    private static void onPurchase(PurchaseAbilityPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer player) {
                PowerManager.handlePurchase(player, payload);
            }
        });
    }

    private static void onCast(CastPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer player) {
                // Unlike most handlers here, this one looks up the sender's power attachment and
                // passes it to the manager.
                PlayerPowerData data = player.getData(ModAttachments.PLAYER_POWER.get());
                CastManager.handle(player, data, payload);
            }
        });
    }

    private static void onThrow(ThrowPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer player) {
                // One throw message serves two abilities: a Limb Stretching hold takes precedence,
                // and only when there is none does the request go to Telekinesis.
                if (LimbStretchingEffect.holds(player)) {
                    LimbStretchingEffect.throwHeld(player);
                } else {
                    TelekinesisEffect.throwHeld(player);
                }
            }
        });
    }

    private static void onGrab(GrabPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer player) {
                // The grab gets the sender's power data so the effect can read the player's
                // ability state.
                LimbStretchingEffect.grab(player, player.getData(ModAttachments.PLAYER_POWER.get()));
            }
        });
    }

    private static void onDrop(DropPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer player) {
                LimbStretchingEffect.release(player);
            }
        });
    }

    private static void onChoke(ChokePayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer player) {
                TelekinesisEffect.setChoke(player, payload.active());
            }
        });
    }

    private static void onShare(SharePayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer player) {
                SharingManager.handle(player, payload);
            }
        });
    }

    private static void onRevive(RevivePayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer player) {
                ReviveManager.handle(player, payload);
            }
        });
    }
}
