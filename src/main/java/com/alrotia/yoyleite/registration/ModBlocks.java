package com.alrotia.yoyleite.registration;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Deferred registrations for the mod's blocks. */
public final class ModBlocks {
    private ModBlocks() {}

    /** Blocks live in the "yoyleite" namespace; ModItems wraps both in block items. */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("yoyleite");

    /** Yoyleite, the source absorbed into power tabs. */
    public static final DeferredBlock<Block> YOYLEITE = BLOCKS.registerSimpleBlock(
            "yoyleite", BlockBehaviour.Properties.of());

    /** What a Yoyleite block turns into once absorbed. */
    public static final DeferredBlock<Block> DRAINED_YOYLEITE = BLOCKS.registerSimpleBlock(
            "drained_yoyleite", BlockBehaviour.Properties.of());
}
