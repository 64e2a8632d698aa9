package com.selradex.inspections.buildTag;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * The tokens of build constraints. In a // +build line a comma is the AND token and a run of spaces the OR token.
 */
public final class GoBuildToken extends IElementType {
  public static final GoBuildToken IDENTIFIER = new GoBuildToken("IDENTIFIER");
  public static final GoBuildToken NOT = new GoBuildToken("!");
  public static final GoBuildToken AND = new GoBuildToken("&&");
  public static final GoBuildToken OR = new GoBuildToken("||");
  public static final GoBuildToken LPAREN = new GoBuildToken("(");
  public static final GoBuildToken RPAREN = new GoBuildToken(")");

  private GoBuildToken(@NotNull String debugName) {
    super(debugName, GoBuildLanguage.INSTANCE);
  }
}
