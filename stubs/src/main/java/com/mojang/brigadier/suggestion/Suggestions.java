// Stand-in for Mojang Brigadier's com.mojang.brigadier.suggestion.Suggestions (dream_sakura host): the suggestions built.
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<Suggestion> getList) {}
