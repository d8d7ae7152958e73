/*
 * Reads the intangible flag from the player's power attachment and cancels the damage event while
 * it is set. Non-player entities and damage types in the bypass tag pass through untouched.
 */
package com.alrotia.yoyleite.event;

import com.alrotia.yoyleite.data.ModAttachments;
import com.alrotia.yoyleite.data.ModTags;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/** Cancels all incoming damage while intangible, except damage types that bypass it. */
@EventBusSubscriber(modid = "yoyleite")
public final class IntangibilityEvents {

    private IntangibilityEvents() {
    }

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        var data = player.getData(ModAttachments.PLAYER_POWER.get());
        if (!data.intangible()) {
            return;
        }
        // Tagged damage types still hurt an intangible player.
        if (event.getSource().is(ModTags.INTANGIBILITY_BYPASSES)) {
            return;
        }
        event.setCanceled(true);
    }
}
