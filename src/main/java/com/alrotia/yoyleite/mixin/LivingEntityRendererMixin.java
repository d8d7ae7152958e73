/*
 * Hides an intangible player's body by hooking the start of the living-entity renderer's
 * render-type lookup and returning null in place of a render type, so no body model is drawn for
 * that frame. The power data attachment is read on every lookup, so the body reappears as soon as
 * the intangible flag clears.
 */
package com.alrotia.yoyleite.mixin;

import com.alrotia.yoyleite.data.ModAttachments;
import com.alrotia.yoyleite.data.PlayerPowerData;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * While a player is intangible, their body does not render. Players that are
 * invisible are left to vanilla handling.
 */
@Mixin(LivingEntityRenderer.class)
public abstract class LivingEntityRendererMixin {

    /**
     * Cancellable so the injected return value replaces the vanilla choice; when nothing is set,
     * the vanilla method runs as usual.
     */
    @Inject(method = "getRenderType", at = @At("HEAD"), cancellable = true)
    private void yoyleite$hideIntangibleBody(LivingEntity entity, boolean bodyVisible,
                                             boolean visibleToPlayer, boolean glowing,
                                             CallbackInfoReturnable<RenderType> cir) {
        if (!(entity instanceof AbstractClientPlayer player)) {
            return;
        }
        PlayerPowerData data = player.getData(ModAttachments.PLAYER_POWER.get());
        // Invisible players are skipped so vanilla keeps deciding their render type; only the
        // intangible-but-visible case is overridden.
        if (data.intangible() && !player.isInvisible()) {
            cir.setReturnValue(null);
        }
    }
}
