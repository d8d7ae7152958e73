package com.alrotia.yoyleite.event;

import com.alrotia.yoyleite.data.Abilities;
import com.alrotia.yoyleite.data.Ability;
import com.alrotia.yoyleite.data.ModAttachments;
import com.alrotia.yoyleite.data.PlayerPowerData;
import com.alrotia.yoyleite.data.PowerTab;
import com.alrotia.yoyleite.registration.ModBlocks;
import com.alrotia.yoyleite.registration.ModItems;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Cancels right-click interactions that would clash with yoyleite or with an ability cast by
 * right click.
 */
@EventBusSubscriber(modid = "yoyleite")
public final class CommonInteractions {

    private CommonInteractions() {
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        // While sneaking, abilities never cancel the click.
        if (player.isShiftKeyDown()) {
            // ...but sneak-right-clicking with yoyleite in hand, or on a yoyleite block, is cancelled.
            BlockState state = event.getLevel().getBlockState(event.getPos());
            // Cancelled if yoyleite is in either hand or the clicked block is yoyleite.
            if (isHeldYoyleite(player) || state.is(ModBlocks.YOYLEITE.get())) {
                event.setCanceled(true);
            }
            return;
        }
        // Without sneaking, any right-click ability that is usable cancels the block click.
        if (isCastingAbility(player)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        if (player.isShiftKeyDown()) {
            // Sneak-using with yoyleite in hand is cancelled.
            if (isHeldYoyleite(player)) {
                event.setCanceled(true);
            }
            return;
        }
        if (isCastingAbility(player)) {
            event.setCanceled(true);
        }
    }

    /** True if the selected ability is usable with the active tab and is cast by right click. */
    private static boolean isCastingAbility(Player player) {
        PlayerPowerData data = player.getData(ModAttachments.PLAYER_POWER.get());
        Ability ability = Abilities.byIndex(data.selectedAbility());
        PowerTab tab = data.active();
        // Null-checked because byIndex and active() may yield null. Abilities that are not
        // right-click never cancel.
        return ability != null && tab != null && tab.isUsable(ability) && ability.usesRightClick();
    }

    /** True if the yoyleite item is in either of the player's hands. */
    private static boolean isHeldYoyleite(Player player) {
        ItemStack main = player.getItemInHand(InteractionHand.MAIN_HAND);
        if (main.is(ModItems.YOYLEITE.get())) {
            return true;
        }
        return player.getItemInHand(InteractionHand.OFF_HAND).is(ModItems.YOYLEITE.get());
    }
}
