package com.alrotia.yoyleite.client;

import com.alrotia.yoyleite.client.render.DeathOrbRenderer;
import com.alrotia.yoyleite.registration.ModEntities;

import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * This binds DeathOrbRenderer to the death orb entity type, which otherwise has no client renderer
 * to draw it, and adds the PowerGlowLayer to the player renderer of each skin.
 */
@EventBusSubscriber(modid = "yoyleite", value = Dist.CLIENT)
public final class OrbRenderers {
    private OrbRenderers() {}

    @SubscribeEvent
    public static void register(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.DEATH_ORB.get(), DeathOrbRenderer::new);
    }

    @SubscribeEvent
    public static void addLayers(EntityRenderersEvent.AddLayers event) {
        for (PlayerSkin.Model skin : event.getSkins()) {
            if (event.getSkin(skin) instanceof PlayerRenderer renderer) {
                renderer.addLayer(new PowerGlowLayer(renderer));
            }
        }
    }
}
