// Stand-in for the protocol-buffers plug-in: splits .proto text into identifiers, numbers,
// strings, one-character symbols, comments and whitespace.
package com.intellij.protobuf.lang.parser;

import com.intellij.lexer.LexerBase;
import com.intellij.protobuf.lang.psi.PbTypes;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

public final class PbLexer extends LexerBase {
  private CharSequence myBuffer;
  private int myEnd;
  private int myStart;
  private int myTokenEnd;
  private IElementType myType;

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
    if (myStart >= myEnd) {
      myType = null;
      return;
    }
    char c = myBuffer.charAt(myStart);
    int i = myStart + 1;
    if (Character.isWhitespace(c)) {
      while (i < myEnd && Character.isWhitespace(myBuffer.charAt(i))) i++;
      myType = TokenType.WHITE_SPACE;
    }
    else if (c == '/' && i < myEnd && myBuffer.charAt(i) == '/') {
      while (i < myEnd && myBuffer.charAt(i) != '\n') i++;
      myType = PbTypes.COMMENT;
    }
    else if (c == '/' && i < myEnd && myBuffer.charAt(i) == '*') {
      int close = myBuffer.toString().indexOf("*/", i + 1);
      i = close < 0 || close + 2 > myEnd ? myEnd : close + 2;
      myType = PbTypes.COMMENT;
    }
    else if (Character.isLetter(c) || c == '_') {
      while (i < myEnd && (Character.isLetterOrDigit(myBuffer.charAt(i)) || myBuffer.charAt(i) == '_')) i++;
      myType = PbTypes.IDENTIFIER;
    }
    else if (Character.isDigit(c)) {
      while (i < myEnd && (Character.isLetterOrDigit(myBuffer.charAt(i)) || myBuffer.charAt(i) == '.')) i++;
      myType = PbTypes.NUMBER;
    }
    else if (c == '"' || c == '\'') {
      while (i < myEnd && myBuffer.charAt(i) != c && myBuffer.charAt(i) != '\n') i += myBuffer.charAt(i) == '\\' ? 2 : 1;
      i = Math.min(i + 1, myEnd);
      myType = PbTypes.STRING;
    }
    else {
      myType = PbTypes.SYMBOL;
    }
    myTokenEnd = i;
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
