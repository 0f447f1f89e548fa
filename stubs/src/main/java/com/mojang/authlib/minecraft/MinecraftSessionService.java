// Stand-in for authlib 4's com.mojang.authlib.minecraft.MinecraftSessionService (dream_sakura host). This is a plain
// stand-in for Mojang's sign-in/session service: the host signs nobody in and reaches no service, so it finds no
// textures and leaves every profile as it is. (The real one is an interface implemented by Yggdrasil's service.)
package com.mojang.authlib.minecraft;

import com.mojang.authlib.GameProfile;

public class MinecraftSessionService {
    /** fillProfileProperties: the real service would add the signed "textures" property; this one adds nothing. */
    public GameProfile fillProfileProperties(GameProfile profile, boolean requireSecure) {
        return profile;
    }
}
