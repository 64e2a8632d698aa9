package com.selradex.highlighting;

import com.selradex.GoLexer;
import com.intellij.lexer.Lexer;

import org.jetbrains.annotations.NotNull;

/**
 * Highlights Go code by its tokens.
 */
public class GoSyntaxHighlighter {
  public @NotNull Lexer getHighlightingLexer() {
    return new GoLexer();
  }
}
