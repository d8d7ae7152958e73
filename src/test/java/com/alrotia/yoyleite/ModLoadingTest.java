/*
 * Loads the mod into the host once, then reads back each registry it fills. These are the blocks
 * and items, the creative tab's item order, the death orb's size, the player_power attachment, the
 * network payloads and the key mappings. Last, it checks the renderer bound to the orb.
 */
package com.alrotia.yoyleite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.alrotia.yoyleite.client.render.DeathOrbRenderer;
import com.alrotia.yoyleite.entity.DeathOrb;

import examplehost.ModLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;

/** The host loads the mod and everything it registers is there. */
class ModLoadingTest {

    /**
     * Builds an id in the yoyleite namespace, used for every registry lookup below.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("yoyleite", path);
    }

    @Test
    void loadingRegistersBlocksItemsTabEntityAttachmentPayloadsAndKeys() {
        ModLoader.load();
        assertNotNull(BuiltInRegistries.BLOCK.get(id("yoyleite")));
        assertNotNull(BuiltInRegistries.BLOCK.get(id("drained_yoyleite")));
        // Both items stack only to one.
        assertEquals(1, BuiltInRegistries.ITEM.get(id("yoyleite")).getDefaultMaxStackSize());
        assertEquals(1, BuiltInRegistries.ITEM.get(id("drained_yoyleite")).getDefaultMaxStackSize());
        assertEquals(List.of("yoyleite:yoyleite", "yoyleite:drained_yoyleite"),
                BuiltInRegistries.CREATIVE_MODE_TAB.get(id("yoyleite")).getDisplayItems().stream()
                        .map(s -> s.getItem().toString()).toList());

        EntityType<?> orb = BuiltInRegistries.ENTITY_TYPE.get(id("death_orb"));
        assertEquals(0.6F, orb.getWidth());
        assertEquals(0.6F, orb.getHeight());
        assertNotNull(NeoForgeRegistries.ATTACHMENT_TYPES.get(id("player_power")));

        // Collects this mod's payloads by path with their version. There must be 11, all at
        // version "1", and cast_reset is not sent to the server.
        Map<String, String> payloads = NetworkRegistry.payloads().entrySet().stream()
                .filter(e -> e.getKey().getNamespace().equals("yoyleite"))
                .collect(Collectors.toMap(e -> e.getKey().getPath(), e -> e.getValue().version()));
        assertEquals(11, payloads.size());
        assertEquals(List.of("1"), payloads.values().stream().distinct().toList());
        assertEquals(false, NetworkRegistry.payloads().get(id("cast_reset")).toServer());

        // Key codes are compared with the char values of uppercase letters, which GLFW uses as its
        // letter key codes.
        Minecraft mc = Minecraft.getInstance();
        Map<String, Integer> keys = mc.options.keyMappings.stream()
                .filter(k -> k.getName().startsWith("key.yoyleite."))
                .collect(Collectors.toMap(KeyMapping::getName, k -> k.getKey().getValue()));
        assertEquals(Map.of("key.yoyleite.radial", (int) 'V', "key.yoyleite.skilltree", (int) 'B',
                "key.yoyleite.cycle", (int) 'T', "key.yoyleite.scroll_powers", (int) 'Z',
                "key.yoyleite.choke", (int) 'C'), keys);

        // An orb created with a null level serves only to look up its renderer.
        DeathOrb probe = (DeathOrb) orb.create(null);
        assertInstanceOf(DeathOrbRenderer.class, mc.getEntityRenderDispatcher().getRenderer(probe));
    }
}
