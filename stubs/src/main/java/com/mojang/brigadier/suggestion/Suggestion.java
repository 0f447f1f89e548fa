// Stand-in for Mojang Brigadier's com.mojang.brigadier.suggestion.Suggestion (dream_sakura host).
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.Message;

public record Suggestion(String getText, Message getTooltip) {}
