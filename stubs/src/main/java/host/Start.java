// The start (dream_sakura host): boots the mixins, loads the mod, runs the integrated server with its clients on the
// world folder given as the first argument, and reads lines from standard input. A line starting with / is a command
// run as the local player (an operator); "as <name> /..." runs it as another player. Host actions: join <name> [uuid],
// leave <name>, respawn <name>, tick [n], crouch <name> on|off, use <name> <target>, attack <name> <target>,
// fly <name>, screen inventory|close, mouse <x> <y>, hover <item id>, exit. After each line it prints what was shown
// to each client and what changed that a player would see.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

public final class Start {
    private Start() {}

    public static void main(String[] args) throws Exception {
        host.mixin.MixinHost.boot();
        Session session = new Session(Path.of(args.length > 0 ? args[0] : "run/world"));
        session.join(args.length > 1 ? args[1] : "P1", null);
        System.out.print(session.drain());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            boolean more = session.run(line.trim());
            System.out.print(session.drain());
            if (!more) break;
        }
        session.exit();
        System.out.print(session.drain());
    }
}
