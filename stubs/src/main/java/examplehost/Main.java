// Example host: the start. Loads the mod, then runs one command a line from standard input (see README).
// Part of the stand-in, not Minecraft itself.
package examplehost;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

public final class Main {
    private Main() {}

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        Path world = Path.of(System.getProperty("yoyleite.world", "world"));
        Host host = new Host(world, System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (!host.run(line)) {
                break;
            }
        }
    }
}
