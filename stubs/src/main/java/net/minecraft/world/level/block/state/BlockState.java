// Stand-in for Minecraft's BlockState: a block in the world (one state per block here). Written for this project, not the original.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public final class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean isAir() {
        return !block.hasCollision();
    }

    /** Solid for ray-casts and movement. */
    public boolean blocksMotion() {
        return block.hasCollision();
    }

    public float getDestroySpeed(Level level, BlockPos pos) {
        return block.destroyTime();
    }

    @Override
    public String toString() {
        return "Block{" + block + "}";
    }
}
