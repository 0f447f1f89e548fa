// Stand-in for Mojang Brigadier's com.mojang.brigadier.context.ParsedArgument (dream_sakura host).
package com.mojang.brigadier.context;

public record ParsedArgument<S, T>(StringRange range, T result) {
    public StringRange getRange() { return range; }
    public T getResult() { return result; }
}
