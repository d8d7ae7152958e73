package com.alrotia.yoyleite.event;

import com.alrotia.yoyleite.data.ModTags;
import com.alrotia.yoyleite.power.effect.ForcefieldManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Cancels incoming damage that a player's forcefield blocks, passing the amount on to the
 * forcefield, unless the damage type bypasses it.
 */
@EventBusSubscriber(modid = "yoyleite")
public final class ForcefieldEvents {

    private ForcefieldEvents() {
    }

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        var source = event.getSource();
        // Damage types in this tag always go through, and the forcefield takes no damage from
        // them.
        if (source.is(ModTags.FORCEFIELD_BYPASSES)) {
            return;
        }
        Vec3 from = source.getSourcePosition();
        if (from == null) {
            // Using the player's own position makes the blocks check run from where the player
            // stands.
            from = player.position(); // no source position: use the player's own
        }
        if (ForcefieldManager.blocks(player, from)) {
            // The forcefield takes the full amount before the damage is cancelled.
            ForcefieldManager.damage(player, event.getAmount());
            event.setCanceled(true);
        }
    }
}
