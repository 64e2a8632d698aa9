package com.selradex.inspections.buildTag;

import com.selradex.GoLexerBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import java.util.regex.Pattern;

/**
 * Tokens of a //go:build expression (tags, !, &&, ||, parentheses), or of the constraint of a // +build line, where
 * a comma stands for && and spaces for ||, and there are no parentheses.
 */
public class GoBuildLexer extends GoLexerBase {
  private static final Pattern GO_BUILD = Pattern.compile("([\\w.]+)|(\\s+)|(!)|(&&)|(\\|\\|)|(\\()|(\\))|.", Pattern.DOTALL);
  private static final IElementType[] GO_BUILD_TYPES = {GoBuildToken.IDENTIFIER, TokenType.WHITE_SPACE, GoBuildToken.NOT, GoBuildToken.AND,
    GoBuildToken.OR, GoBuildToken.LPAREN, GoBuildToken.RPAREN};
  private static final Pattern PLUS_BUILD = Pattern.compile("([\\w.]+)|(\\s+)|(!)|(,)|.", Pattern.DOTALL);
  private static final IElementType[] PLUS_BUILD_TYPES = {GoBuildToken.IDENTIFIER, GoBuildToken.OR, GoBuildToken.NOT, GoBuildToken.AND};
  private final boolean myPlusBuild;

  public GoBuildLexer() {
    this(false);
  }

  public GoBuildLexer(boolean plusBuild) {
    myPlusBuild = plusBuild;
  }

  @Override
  public void advance() {
    if (myPlusBuild) advance(PLUS_BUILD, PLUS_BUILD_TYPES);
    else advance(GO_BUILD, GO_BUILD_TYPES);
  }
}
