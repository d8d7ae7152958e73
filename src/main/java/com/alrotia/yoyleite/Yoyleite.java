/*
 * Mod entry point: the loader builds this class with the mod event bus. The constructor passes
 * that bus to the block, item, creative-tab, entity and attachment registers so their entries join
 * registration, and id() builds resource locations in this mod's namespace.
 */
package com.alrotia.yoyleite;

import com.alrotia.yoyleite.data.ModAttachments;
import com.alrotia.yoyleite.registration.ModBlocks;
import com.alrotia.yoyleite.registration.ModCreativeTabs;
import com.alrotia.yoyleite.registration.ModEntities;
import com.alrotia.yoyleite.registration.ModItems;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mod entry point. Wires the mod's registries and attachments onto the mod event bus.
 */
@Mod(Yoyleite.MODID)
public final class Yoyleite {

    public static final String MODID = "yoyleite";
    public static final Logger LOGGER = LoggerFactory.getLogger("Yoyleite");

    public Yoyleite(IEventBus modBus, ModContainer container) {
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModCreativeTabs.register(modBus);
        ModEntities.ENTITIES.register(modBus);
        ModAttachments.register(modBus);

        LOGGER.info("Yoyleite initialising");
    }

    /** Convenience for building resources tied to this mod. */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }
}
