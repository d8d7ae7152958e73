/*
 * Declares five in-game key mappings under one shared category and registers each of them with
 * NeoForge when RegisterKeyMappingsEvent fires. The defaults are V, B, T, Z and C, and the IN_GAME
 * context limits conflicts to other in-game bindings.
 */
package com.alrotia.yoyleite.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

@EventBusSubscriber(modid = "yoyleite", value = Dist.CLIENT)
public final class ModKeybinds {
    /**
     * Translation key for the controls-menu heading that groups all of these mappings.
     */
    private static final String CATEGORY = "key.categories.yoyleite";

    private ModKeybinds() {}

    /**
     * The first argument is the translation key for the name shown in the controls menu, and the
     * key code is only the default that players can rebind.
     */
    public static final KeyMapping RADIAL = new KeyMapping(
            "key.yoyleite.radial",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_V,
            CATEGORY);

    public static final KeyMapping SKILL_TREE = new KeyMapping(
            "key.yoyleite.skilltree",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_B,
            CATEGORY);

    public static final KeyMapping CYCLE = new KeyMapping(
            "key.yoyleite.cycle",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_T,
            CATEGORY);

    public static final KeyMapping SCROLL_POWERS = new KeyMapping(
            "key.yoyleite.scroll_powers",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_Z,
            CATEGORY);

    public static final KeyMapping CHOKE = new KeyMapping(
            "key.yoyleite.choke",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_C,
            CATEGORY);

    /**
     * A mapping must be registered here to appear in the controls menu and to receive input.
     */
    @SubscribeEvent
    public static void register(RegisterKeyMappingsEvent event) {
        event.register(RADIAL);
        event.register(SKILL_TREE);
        event.register(CYCLE);
        event.register(SCROLL_POWERS);
        event.register(CHOKE);
    }
}
