/*
 * Registers one creative-mode tab in the "yoyleite" namespace through a deferred register, which
 * takes effect only after register attaches it to the mod event bus. The tab's title comes from a
 * translation key, its icon is the Yoyleite block item, and it lists that item followed by the
 * drained variant.
 */
package com.alrotia.yoyleite.registration;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's creative tab, holding both Yoyleite states.
 */
public final class ModCreativeTabs {
    private ModCreativeTabs() {}

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "yoyleite");

    /**
     * Item holders are read inside lambdas, so their get() calls run only when the tab is built or
     * shown, not when this class loads.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> YOYLEITE_TAB = TABS.register("yoyleite",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.yoyleite"))
                    .icon(() -> new ItemStack(ModItems.YOYLEITE.get()))
                    .displayItems((params, output) -> {
                        output.accept(ModItems.YOYLEITE.get());
                        output.accept(ModItems.DRAINED_YOYLEITE.get());
                    })
                    .build());

    public static void register(IEventBus bus) {
        TABS.register(bus);
    }
}
