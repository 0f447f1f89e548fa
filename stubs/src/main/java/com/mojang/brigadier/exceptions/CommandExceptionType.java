// Stand-in for Mojang Brigadier's com.mojang.brigadier.exceptions.CommandExceptionType (dream_sakura host).
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
