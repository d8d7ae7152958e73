// Stand-in for Minecraft's ServerPlayerGameMode. Written for this project, not the original.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;

public class ServerPlayerGameMode {
    private final ServerPlayer player;
    private GameType gameType = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public GameType getGameModeForPlayer() {
        return gameType;
    }

    public boolean changeGameModeForPlayer(GameType type) {
        if (type == gameType) {
            return false;
        }
        gameType = type;
        var abilities = player.getAbilities();
        abilities.instabuild = type == GameType.CREATIVE;
        abilities.invulnerable = type == GameType.CREATIVE || type == GameType.SPECTATOR;
        // mayBuild is left unchanged here, while Minecraft clears it for adventure and spectator.
        abilities.mayfly = abilities.invulnerable;
        abilities.flying = type == GameType.SPECTATOR || abilities.flying && abilities.mayfly;
        player.noPhysics = type == GameType.SPECTATOR;
        return true;
    }

    /** Breaks the block as this player would; spectators and adventurers can't. */
    public boolean destroyBlock(BlockPos pos) {
        if (gameType == GameType.SPECTATOR || gameType == GameType.ADVENTURE) {
            return false;
        }
        if (player.level().getBlockState(pos).isAir()) {
            return false;
        }
        // The block just becomes air, without the drops or tool damage that Minecraft applies.
        return player.level().setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }
}
