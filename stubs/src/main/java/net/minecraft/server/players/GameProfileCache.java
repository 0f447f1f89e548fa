// Stand-in for Minecraft 1.20.1's net.minecraft.server.players.GameProfileCache (dream_sakura host): the profiles of
// players who have joined this server, by name.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

public class GameProfileCache {
    private final Map<String, GameProfile> byName = new HashMap<>();

    public void m_10991_(GameProfile profile) { byName.put(profile.getName().toLowerCase(Locale.ROOT), profile); } // add
    public Optional<GameProfile> m_10996_(String name) { return Optional.ofNullable(byName.get(name.toLowerCase(Locale.ROOT))); } // get
}
