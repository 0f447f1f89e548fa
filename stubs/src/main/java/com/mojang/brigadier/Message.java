// Stand-in for Mojang Brigadier's com.mojang.brigadier.Message (dream_sakura host).
package com.mojang.brigadier;

public interface Message {
    String getString();
}
