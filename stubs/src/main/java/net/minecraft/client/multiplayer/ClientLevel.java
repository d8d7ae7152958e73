// Stand-in for Minecraft's ClientLevel: the client's copies of the world's entities. Written for this project, not the original.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    public ClientLevel(Map<BlockPos, BlockState> blocks, RegistryAccess access, ResourceKey<Level> dimension) {
        super(true, blocks, access, dimension);
    }

    public List<AbstractClientPlayer> players() {
        List<AbstractClientPlayer> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (e instanceof AbstractClientPlayer p) out.add(p);
        }
        return out;
    }

    public Iterable<Entity> entitiesForRendering() {
        return getAllEntities();
    }

    /**
     * Returns true only within eight chunks of the local player on both x and z, and false when
     * there is no player. Minecraft instead asks whether that chunk is actually loaded.
     */
    @Override
    public boolean hasChunkAt(BlockPos pos) {
        var player = Minecraft.getInstance().player;
        return player != null && Math.abs((player.blockPosition().getX() >> 4) - (pos.getX() >> 4)) <= 8
                && Math.abs((player.blockPosition().getZ() >> 4) - (pos.getZ() >> 4)) <= 8;
    }
}
