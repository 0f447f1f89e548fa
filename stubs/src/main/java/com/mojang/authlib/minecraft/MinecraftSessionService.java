// Stand-in for authlib 4's com.mojang.authlib.minecraft.MinecraftSessionService (dream_sakura host), a plain stand-in
// for Mojang's session service: it reaches no service, so it finds no textures and leaves every profile as it is.
package com.mojang.authlib.minecraft;

import com.mojang.authlib.GameProfile;

public class MinecraftSessionService {
    /** fillProfileProperties: the real service would add the signed "textures" property; this one adds nothing. */
    public GameProfile fillProfileProperties(GameProfile profile, boolean requireSecure) {
        return profile;
    }
}
