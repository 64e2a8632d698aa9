package com.selradex.inspections.buildTag;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tokens of a //go:build expression (tags, !, &&, ||, parentheses), or of the constraint of a // +build line, where
 * a comma stands for && and spaces for ||, and there are no parentheses.
 */
public class GoBuildLexer extends LexerBase {
  private static final Pattern GO_BUILD = Pattern.compile("([\\w.]+)|(\\s+)|(!)|(&&)|(\\|\\|)|(\\()|(\\))|.", Pattern.DOTALL);
  private static final IElementType[] GO_BUILD_TYPES = {GoBuildToken.IDENTIFIER, TokenType.WHITE_SPACE, GoBuildToken.NOT, GoBuildToken.AND,
    GoBuildToken.OR, GoBuildToken.LPAREN, GoBuildToken.RPAREN};
  private static final Pattern PLUS_BUILD = Pattern.compile("([\\w.]+)|(\\s+)|(!)|(,)|.", Pattern.DOTALL);
  private static final IElementType[] PLUS_BUILD_TYPES = {GoBuildToken.IDENTIFIER, GoBuildToken.OR, GoBuildToken.NOT, GoBuildToken.AND};
  private final boolean myPlusBuild;
  private CharSequence myBuffer;
  private int myEnd;
  private int myTokenStart;
  private int myTokenEnd;
  private IElementType myTokenType;

  public GoBuildLexer() {
    this(false);
  }

  public GoBuildLexer(boolean plusBuild) {
    myPlusBuild = plusBuild;
  }

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myTokenEnd = startOffset;
    advance();
  }

  @Override
  public void advance() {
    myTokenStart = myTokenEnd;
    Matcher matcher = (myPlusBuild ? PLUS_BUILD : GO_BUILD).matcher(myBuffer).region(myTokenStart, myEnd);
    if (!matcher.lookingAt()) {
      myTokenType = null;
      return;
    }
    myTokenEnd = matcher.end();
    IElementType[] types = myPlusBuild ? PLUS_BUILD_TYPES : GO_BUILD_TYPES;
    myTokenType = TokenType.BAD_CHARACTER;
    for (int group = types.length; group > 0; group--) {
      if (matcher.group(group) != null) myTokenType = types[group - 1];
    }
  }

  @Override
  public int getState() {
    return 0;
  }

  @Override
  public IElementType getTokenType() {
    return myTokenType;
  }

  @Override
  public int getTokenStart() {
    return myTokenStart;
  }

  @Override
  public int getTokenEnd() {
    return myTokenEnd;
  }

  @NotNull
  @Override
  public CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myEnd;
  }
}
