// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.GameType (dream_sakura host).
package net.minecraft.world.level;

import javax.annotation.Nullable;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    public String m_46405_() { return name().toLowerCase(); } // getName
    @Nullable public static GameType m_46402_(String name) { // byName
        for (GameType t : values()) if (t.m_46405_().equals(name)) return t;
        return null;
    }
    /**
     * mayBuild is not touched here; vanilla clears it for adventure and spectator.
     */
    public void m_46398_(net.minecraft.world.entity.player.Abilities abilities) { // updatePlayerAbilities
        abilities.f_35936_ = this == CREATIVE || this == SPECTATOR;
        abilities.f_35937_ = this == CREATIVE;
        abilities.f_35934_ = this == CREATIVE || this == SPECTATOR;
        if (this != CREATIVE && this != SPECTATOR) abilities.f_35935_ = false;
        if (this == SPECTATOR) abilities.f_35935_ = true;
    }
}
