// Stand-in for Mojang Brigadier's com.mojang.brigadier.context.SuggestionContext (dream_sakura host).
package com.mojang.brigadier.context;

import com.mojang.brigadier.tree.CommandNode;

public record SuggestionContext<S>(CommandNode<S> parent, int startPos) {
}
