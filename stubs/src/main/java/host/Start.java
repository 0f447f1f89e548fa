// Host part of the stand-in game (dream_sakura host), the start: runs the game on the world folder given (default
// run/world) and reads lines from standard input, a command (/...) or a host action (see README.md).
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
