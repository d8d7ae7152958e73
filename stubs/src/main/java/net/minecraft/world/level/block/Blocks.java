// Stand-in for Minecraft's Blocks: the few vanilla blocks the example host places. Written for this project, not the original.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Declares only six blocks, unlike Minecraft's Blocks, which registers every vanilla block.
 */
public final class Blocks {
    private Blocks() {}

    public static final Block AIR = register("air", BlockBehaviour.Properties.of().noCollission());
    public static final Block STONE = register("stone", BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block DIRT = register("dirt", BlockBehaviour.Properties.of().strength(0.5F));
    public static final Block GLASS = register("glass", BlockBehaviour.Properties.of().strength(0.3F));
    public static final Block BEDROCK = register("bedrock", BlockBehaviour.Properties.of().strength(-1.0F));
    public static final Block OBSIDIAN = register("obsidian", BlockBehaviour.Properties.of().strength(50.0F));

    private static Block register(String name, BlockBehaviour.Properties properties) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), new Block(properties));
    }
}
