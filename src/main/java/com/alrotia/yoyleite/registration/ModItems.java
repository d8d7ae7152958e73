package com.alrotia.yoyleite.registration;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Deferred registrations for the mod's items. */
public final class ModItems {
    private ModItems() {}

    /**
     * Items live in the "yoyleite" namespace and wrap the ModBlocks holders. The creative tab
     * lists both of them.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("yoyleite");

    /** Block item for Yoyleite; does not stack. */
    public static final DeferredItem<BlockItem> YOYLEITE = ITEMS.registerSimpleBlockItem(
            "yoyleite", ModBlocks.YOYLEITE, new Item.Properties().stacksTo(1));

    /** Block item for drained Yoyleite; does not stack. */
    public static final DeferredItem<BlockItem> DRAINED_YOYLEITE = ITEMS.registerSimpleBlockItem(
            "drained_yoyleite", ModBlocks.DRAINED_YOYLEITE, new Item.Properties().stacksTo(1));
}
