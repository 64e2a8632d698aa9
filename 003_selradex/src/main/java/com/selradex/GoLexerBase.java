package com.selradex;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The buffer and the current token of the plug-in's lexers: {@link #start} keeps the buffer, takes the initial
 * state through {@link #reset} and calls {@link #advance}, which sets the token's range and type (null at the end).
 */
public abstract class GoLexerBase extends LexerBase {
  protected CharSequence myBuffer;
  protected int myBufferEnd;
  protected int myTokenStart;
  protected int myTokenEnd;
  protected IElementType myTokenType;

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myBufferEnd = endOffset;
    myTokenEnd = startOffset;
    reset(initialState);
    advance();
  }

  protected void reset(int initialState) {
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
    return myBufferEnd;
  }

  /**
   * Advances to the token the pattern matches next: the type of its first group that matched, or a bad character
   * when no group did.
   */
  protected void advance(@NotNull Pattern pattern, IElementType @NotNull ... groupTypes) {
    myTokenStart = myTokenEnd;
    Matcher matcher = pattern.matcher(myBuffer).region(myTokenStart, myBufferEnd);
    if (!matcher.lookingAt()) {
      myTokenType = null;
      return;
    }
    myTokenEnd = matcher.end();
    myTokenType = TokenType.BAD_CHARACTER;
    for (int group = groupTypes.length; group > 0; group--) {
      if (matcher.group(group) != null) myTokenType = groupTypes[group - 1];
    }
  }
}
