// Stand-in for authlib 4's com.mojang.authlib.GameProfile (dream_sakura host): a player's id, name and properties
// (such as "textures").
package com.mojang.authlib;

import com.mojang.authlib.properties.PropertyMap;
import java.util.Objects;
import java.util.UUID;

public class GameProfile {
    private final UUID id;
    private final String name;
    private final PropertyMap properties = new PropertyMap();

    public GameProfile(UUID id, String name) {
        if (id == null && (name == null || name.isBlank())) throw new IllegalArgumentException("Name and ID cannot both be blank");
        this.id = id;
        this.name = name;
    }

    public UUID getId() { return id; }
    public String getName() { return name; }
    public PropertyMap getProperties() { return properties; }

    @Override public boolean equals(Object o) { return this == o || (o instanceof GameProfile p && Objects.equals(id, p.id) && Objects.equals(name, p.name)); }
    @Override public int hashCode() { return 31 * Objects.hashCode(id) + Objects.hashCode(name); }
    @Override public String toString() { return "GameProfile{id=" + id + ", name=" + name + ", properties=" + properties + "}"; }
}
