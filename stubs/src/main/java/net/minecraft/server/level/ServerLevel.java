// Stand-in for Minecraft's ServerLevel. Written for this project, not the original.
package net.minecraft.server.level;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, Map<BlockPos, BlockState> blocks, RegistryAccess access,
                       ResourceKey<Level> dimension) {
        super(false, blocks, access, dimension);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public List<ServerPlayer> players() {
        return getEntitiesOfClass(ServerPlayer.class, new net.minecraft.world.phys.AABB(
                -3.0E7, -3.0E7, -3.0E7, 3.0E7, 3.0E7, 3.0E7));
    }

    public Entity getEntity(UUID id) {
        for (Entity e : entities.values()) {
            if (e.getUUID().equals(id)) return e;
        }
        return null;
    }

    /** Chunks within 8 of an online player are loaded. */
    @Override
    public boolean hasChunkAt(BlockPos pos) {
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            if (p.level() == this && Math.abs((p.blockPosition().getX() >> 4) - (pos.getX() >> 4)) <= 8
                    && Math.abs((p.blockPosition().getZ() >> 4) - (pos.getZ() >> 4)) <= 8) {
                return true;
            }
        }
        return false;
    }

    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        addEntity(entity);
        entity.onAddedToLevel();
        // Only removal decides the result here. Minecraft also returns false, and adds nothing,
        // when the level already holds an entity with the same UUID.
        return !entity.isRemoved();
    }
}
