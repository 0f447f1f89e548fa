// Stand-in for Mojang Brigadier's com.mojang.brigadier.ParseResults (dream_sakura host).
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.Map;

/**
 * Brigadier's getReader and getExceptions getters are absent here.
 */
public record ParseResults<S>(CommandContextBuilder<S> context, StringReader reader, Map<CommandNode<S>, CommandSyntaxException> exceptions) {
    public CommandContextBuilder<S> getContext() { return context; }
}
