// Host part of the stand-in game (dream_sakura host): one play session driven by typed lines (see Start), and the
// report of what each line changed that a player would see.
package host;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.DrawStats;
import net.minecraft.network.chat.ComponentPrinter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class Session {
    private Map<String, String> view = new LinkedHashMap<>();
    private final StringBuilder out = new StringBuilder();

    public Session(Path worldDir) throws Exception {
        Game.start(worldDir);
    }

    public ServerPlayer join(String name, UUID id) {
        ServerPlayer p = Game.join(name, id != null ? id : UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()));
        Render.frame(Game.mainClient());
        return p;
    }

    public ServerPlayer player(String name) {
        ServerPlayer p = Game.server().m_6846_().m_11255_(name);
        if (p == null) throw new IllegalArgumentException("no player " + name);
        return p;
    }

    private Entity entity(String ref) {
        if (ref.matches("\\d+")) return Game.server().m_129783_().m_6815_(Integer.parseInt(ref));
        return player(ref);
    }

    /** Runs one line; false on exit. */
    public boolean run(String line) {
        try {
            if (line.startsWith("/")) command(localPlayer(), line);
            else {
                String[] w = line.split("\\s+");
                switch (w[0]) {
                    case "as" -> command(player(w[1]), line.substring(line.indexOf('/')));
                    case "join" -> join(w[1], w.length > 2 ? UUID.fromString(w[2]) : null);
                    case "leave" -> Game.leave(player(w[1]), net.minecraft.network.chat.Component.m_237113_("Disconnected"));
                    case "respawn" -> Game.respawn(player(w[1]));
                    case "tick" -> Game.tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
                    case "crouch" -> { ServerPlayer p = player(w[1]); p.m_20260_(w[2].equals("on")); p.m_20124_(w[2].equals("on") ? Pose.CROUCHING : Pose.STANDING); }
                    case "use" -> player(w[1]).m_36157_(entity(w[2]), InteractionHand.MAIN_HAND);
                    case "attack" -> player(w[1]).m_5706_(entity(w[2]));
                    case "fly" -> Game.connection(player(w[1]).m_20148_()).client.f_91074_.host$toggleFlight = true;
                    case "screen" -> Game.mainClient().m_91152_(w[1].equals("close") ? null : new InventoryScreen(Game.mainClient().f_91074_));
                    case "mouse" -> Game.mainClient().f_91067_.host$moveTo(Double.parseDouble(w[1]), Double.parseDouble(w[2]));
                    case "hover" -> out.append(Tooltips.hover(new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(w[1])))));
                    case "exit" -> { return false; }
                    default -> out.append("unknown line: ").append(line).append('\n');
                }
            }
        } catch (RuntimeException e) {
            out.append("error: ").append(e).append('\n');
        }
        Game.server().host$runTasks();
        Game.syncClients();
        Render.frame(Game.mainClient());
        return true;
    }

    private ServerPlayer localPlayer() {
        return Game.connections().stream().filter(c -> c.client == Game.mainClient()).findFirst().orElse(Game.connections().get(0)).player;
    }

    public int command(ServerPlayer as, String line) {
        return Game.server().m_129892_().m_230957_(as.m_20203_(), line);
    }

    public void exit() { Game.stop(); }

    /** What the clients were shown since the last call, then what changed in the view. */
    public String drain() {
        for (Connection c : Game.connections()) {
            var shown = c.client.host$packetListener().host$shown;
            for (String s : shown) out.append("[").append(c.player.m_36316_().getName()).append(" sees] ").append(s).append('\n');
            shown.clear();
        }
        Map<String, String> now = snapshot();
        for (var e : now.entrySet()) {
            String old = view.get(e.getKey());
            if (!e.getValue().equals(old)) out.append("  ").append(e.getKey()).append(": ").append(old == null ? "" : old + " -> ").append(e.getValue()).append('\n');
        }
        for (String k : view.keySet())
            if (!now.containsKey(k) && (k.endsWith(" name") || !k.contains("#"))) out.append("  ").append(k.replaceFirst(" name$", "")).append(": gone\n");
        view = now;
        String s = out.toString();
        out.setLength(0);
        return s;
    }

    /** Everything a player would see or hear, as text: names, entities, particles, sounds, what the last frame drew. */
    public Map<String, String> snapshot() {
        Map<String, String> v = new LinkedHashMap<>();
        for (Entity e : Game.server().m_129783_().entitiesAll()) describe(e).forEach((k, d) -> v.put("server " + label(e) + " " + k, d));
        for (Connection c : Game.connections()) {
            if (c.client.f_91073_ == null) continue;
            String who = c.player.m_36316_().getName() + "'s client ";
            for (Entity e : c.client.f_91073_.entitiesAll()) describe(e).forEach((k, d) -> v.put(who + label(e) + " " + k, d));
            c.client.f_91073_.host$particles.forEach((k, n) -> v.put(who + "particles " + k, String.valueOf(n)));
            c.client.f_91073_.host$sounds.forEach((k, n) -> v.put(who + "sounds " + k, String.valueOf(n)));
        }
        DrawStats.frame().forEach((k, n) -> v.put("frame vertices " + k, String.valueOf(n)));
        return v;
    }

    public static String label(Entity e) {
        return (e instanceof Player p ? p.m_36316_().getName() : e.m_6095_().toString()) + "#" + e.m_19879_();
    }

    /** What a player sees of an entity, one entry a property. */
    public static Map<String, String> describe(Entity e) {
        Map<String, String> parts = new LinkedHashMap<>();
        parts.put("name", ComponentPrinter.print(e.m_5446_()));
        parts.put("position", String.format("%.2f %.2f %.2f", e.m_20185_(), e.m_20186_(), e.m_20189_()));
        parts.put("box", String.format("%.2fx%.2f eyes %.2f", e.m_20205_(), e.m_20206_(), e.m_20192_()));
        parts.put("riding", e.m_20202_() == null ? "-" : label(e.m_20202_()));
        parts.put("crouching", String.valueOf(e.m_6047_()));
        if (e instanceof LivingEntity l) {
            parts.put("health", String.format("%.1f", l.m_21223_()) + (l.m_6084_() ? "" : " dead"));
            parts.put("effects", l.m_21220_().stream().map(Object::toString).collect(Collectors.joining(",")));
            parts.put("holding", l.m_21205_().toString());
        }
        if (e instanceof Player p) {
            parts.put("mode", (p.m_7500_() ? "creative" : p.m_5833_() ? "spectator" : "survival") + (p.m_150110_().f_35936_ ? " mayfly" : "")
                    + (p.m_150110_().f_35935_ ? " flying" : "") + String.format(" flyspeed %.2f", p.m_150110_().m_35942_()));
        }
        return parts;
    }
}
