// Stand-in for Mojang Brigadier's com.mojang.brigadier.suggestion.SuggestionsBuilder (dream_sakura host).
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final List<Suggestion> result = new ArrayList<>();

    public SuggestionsBuilder suggest(String text) { return suggest(text, null); }

    public SuggestionsBuilder suggest(String text, Message tooltip) {
        result.add(new Suggestion(text, tooltip));
        return this;
    }

    /**
     * Keeps order and duplicates; Brigadier sorts suggestions ignoring case and drops duplicates.
     */
    public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(new Suggestions(List.copyOf(result))); }
}
