// Stand-in of the game server: starts it in the current folder with the plug-ins given (jars or classes
// folders), then takes actions from standard input, one a line, until "stop" or the end of input.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.craftbukkit.v1_15_R1.CraftServer;

public final class Main {
    private Main() {}

    public static void main(String[] args) throws Exception {
        CraftServer server = new CraftServer(new File("."), System.out);
        for (String arg : args) {
            server.loadPlugin(new File(arg));
        }
        server.enablePlugins();
        server.getLogger().info("Done! Actions: " + ConsoleActions.USAGE);
        ConsoleActions console = new ConsoleActions(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && console.run(line)) {
            // one action a line
        }
        server.getLogger().info("Stopping the server");
        server.shutdown();
    }
}
