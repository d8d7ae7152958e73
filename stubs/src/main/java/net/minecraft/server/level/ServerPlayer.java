// Stand-in for Minecraft's ServerPlayer. Written for this project, not the original.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public boolean setGameMode(GameType type) {
        if (!gameMode.changeGameModeForPlayer(type)) {
            return false;
        }
        onUpdateAbilities();
        return true;
    }

    @Override
    public boolean isSpectator() {
        return gameMode.getGameModeForPlayer() == GameType.SPECTATOR;
    }

    @Override
    public boolean isCreative() {
        return gameMode.getGameModeForPlayer() == GameType.CREATIVE;
    }

    /** Sends the abilities to this player's client. */
    @Override
    public void onUpdateAbilities() {
        if (server.connection != null) {
            Abilities copy = new Abilities();
            copy.copyFrom(getAbilities());
            // The abilities are copied straight into the client entity with the same id instead of
            // going out as Minecraft's abilities packet. Nothing is sent when the server has no
            // connection.
            server.connection.sendToClientEntity(getId(), e -> ((net.minecraft.world.entity.player.Player) e).getAbilities().copyFrom(copy));
        }
    }

    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level != level()) {
            serverLevel().removeEntity(this);
            setLevel(level);
            level.addEntity(this);
        }
        moveTo(x, y, z, yRot, xRot);
    }

    @Override
    public void sendSystemMessage(Component message) {
        server.messages.show(this, message, false);
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        server.messages.show(this, message, actionBar);
    }
}
