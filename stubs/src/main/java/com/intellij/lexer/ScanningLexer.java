// Stand-in for the IDE platform: the state of a lexer that reads its text one token at a time; a
// subclass scans the token that starts at myStart.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;

public abstract class ScanningLexer extends LexerBase {
  protected CharSequence myBuffer;
  protected int myEnd;
  protected int myStart;
  protected int myTokenEnd;
  protected IElementType myType;

  /** Sets myType and myTokenEnd for the token at myStart, which is before myEnd. */
  protected abstract void scan();

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myTokenEnd = startOffset;
    advance();
  }

  @Override
  public void advance() {
    myStart = myTokenEnd;
    if (myStart >= myEnd) myType = null;
    else scan();
  }

  @Override
  public int getState() {
    return 0;
  }

  @Override
  public IElementType getTokenType() {
    return myType;
  }

  @Override
  public int getTokenStart() {
    return myStart;
  }

  @Override
  public int getTokenEnd() {
    return myTokenEnd;
  }

  @Override
  public CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myEnd;
  }
}
