/*
 * Turns a sneaking use-item press into the start of an absorb action on the client, aimed at
 * either a Yoyleite item in the used hand or a Yoyleite block under the crosshair. onUseInput
 * filters the input and cancels the normal use, then passes on to handle. handle asks
 * AbsorbPlanner for a decision from the player's power data. It then either sends an AbsorbPayload
 * straight to the server or opens the colour or tab picker screen, handing it the same item flag
 * and position.
 */
package com.alrotia.yoyleite.client;

import com.alrotia.yoyleite.Yoyleite;
import com.alrotia.yoyleite.client.screen.ColourPickerScreen;
import com.alrotia.yoyleite.client.screen.TabPickerScreen;
import com.alrotia.yoyleite.data.ModAttachments;
import com.alrotia.yoyleite.data.PlayerPowerData;
import com.alrotia.yoyleite.net.AbsorbPayload;
import com.alrotia.yoyleite.power.AbsorbPlanner;
import com.alrotia.yoyleite.registration.ModBlocks;
import com.alrotia.yoyleite.registration.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Intercepts sneak-use on a held or targeted Yoyleite client-side and starts the absorb flow.
 */
@EventBusSubscriber(modid = "yoyleite", value = Dist.CLIENT)
public final class ClientInteractions {
    private ClientInteractions() {}

    @SubscribeEvent
    public static void onUseInput(InputEvent.InteractionKeyMappingTriggered event) {
        if (!event.isUseItem()) return;

        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || !player.isShiftKeyDown()) return;
        // No new absorb flow starts while one of the picker screens is already open.
        if (isOurScreen(mc.screen)) {
            return;
        }

        InteractionHand hand = event.getHand();

        // The held item takes priority: the block target is only looked up when the used hand does
        // not hold Yoyleite, so in the item case pos stays null.
        boolean fromItem = player.getItemInHand(hand).is(ModItems.YOYLEITE.get());
        BlockPos pos = fromItem ? null : targetedYoyleite(mc, player);
        if (!fromItem && pos == null) return;

        if (hand == InteractionHand.MAIN_HAND) {
            Yoyleite.LOGGER.debug("absorb: use gesture hand={} fromItem={} pos={} screen={}",
                    hand, fromItem, pos, mc.screen);
        }

        // Cancelling stops the normal use action for this press, and setSwingHand(false) stops the
        // arm swing that would go with it.
        event.setCanceled(true);
        event.setSwingHand(false);

        // In the item case pos is null, so BlockPos.ZERO is passed instead; handle, the payload
        // and the screens never receive a null position.
        handle(player, fromItem, fromItem ? BlockPos.ZERO : pos);
    }

    private static BlockPos targetedYoyleite(Minecraft mc, LocalPlayer player) {
        // Returns null unless the crosshair hits a block whose state is the Yoyleite block; the
        // type check rejects miss results, which are also BlockHitResult instances.
        if (!(mc.hitResult instanceof BlockHitResult hit)) return null;
        if (hit.getType() != HitResult.Type.BLOCK) return null;
        if (!player.level().getBlockState(hit.getBlockPos()).is(ModBlocks.YOYLEITE.get())) return null;
        return hit.getBlockPos();
    }

    private static boolean isOurScreen(Screen screen) {
        return screen instanceof ColourPickerScreen || screen instanceof TabPickerScreen;
    }

    private static void handle(LocalPlayer player, boolean fromItem, BlockPos pos) {
        PlayerPowerData data = player.getData(ModAttachments.PLAYER_POWER.get());
        AbsorbPlanner.Decision decision = AbsorbPlanner.decide(data);
        Yoyleite.LOGGER.debug(
                "absorb gesture: decision={} fromItem={} pos={} tabs={} remote={}",
                decision, fromItem, pos, data.tabs().size(),
                Minecraft.getInstance().hasSingleplayerServer() ? "local" : "remote");

        // DIRECT sends mode MODE_DIRECT with index 0 straight away, while the two choice decisions
        // defer sending to the picker screen they open.
        switch (decision) {
            case DIRECT -> PacketDistributor.sendToServer(
                    new AbsorbPayload(AbsorbPayload.MODE_DIRECT, 0, pos, fromItem));
            case CHOOSE_COLOUR -> Minecraft.getInstance().setScreen(new ColourPickerScreen(fromItem, pos));
            case CHOOSE_TAB -> Minecraft.getInstance().setScreen(new TabPickerScreen(fromItem, pos));
            // Any other decision sends nothing and opens nothing, although the use press was still
            // cancelled by the caller.
            default -> {
            }
        }
    }
}
