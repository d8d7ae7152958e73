package examplehost;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.alrotia.yoyleite.data.ModAttachments;
import com.alrotia.yoyleite.data.PlayerPowerData;

import net.minecraft.server.level.ServerPlayer;

/** A host session for tests: commands in, printed lines out, in a fresh world folder. */
public final class Game {
    public final Host host;
    public final Path dir;
    public final List<String> out = new ArrayList<>();

    public Game() {
        this(tempDir());
    }

    public Game(Path dir) {
        this.dir = dir;
        this.host = new Host(dir, out::add);
    }

    private static Path tempDir() {
        try {
            return Files.createTempDirectory("yoyleite-world");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A world where the player was saved with the given power data; the player has joined it again. */
    public static Game saved(String name, Consumer<PlayerPowerData> setup) {
        Game first = new Game();
        first.run("join " + name);
        setup.accept(first.data(name));
        first.run("stop");
        return new Game(first.dir).run("join " + name, "tick");
    }

    /** Runs the command lines; returns this. */
    public Game run(String... lines) {
        for (String line : lines) {
            host.run(line);
        }
        return this;
    }

    /** Runs the lines and returns what they printed. */
    public List<String> lines(String... lines) {
        int from = out.size();
        run(lines);
        return List.copyOf(out.subList(from, out.size()));
    }

    public ServerPlayer player(String name) {
        return host.player(name);
    }

    /** The server's copy of the player's power data. */
    public PlayerPowerData data(String name) {
        return player(name).getData(ModAttachments.PLAYER_POWER.get());
    }

    /** The client's copy of the controlled player's power data. */
    public PlayerPowerData clientData() {
        return host.mc.player.getData(ModAttachments.PLAYER_POWER.get());
    }
}
