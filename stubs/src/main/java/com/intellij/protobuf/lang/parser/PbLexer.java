// Stand-in for the protocol-buffers plug-in: splits .proto text into identifiers, numbers,
// strings, one-character symbols, comments and whitespace.
package com.intellij.protobuf.lang.parser;

import com.intellij.lexer.ScanningLexer;
import com.intellij.protobuf.lang.psi.PbTypes;
import com.intellij.psi.TokenType;

public final class PbLexer extends ScanningLexer {
  @Override
  protected void scan() {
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
      // Every other character becomes a one-character SYMBOL token, where the plug-in's lexer
      // gives each punctuation mark its own type.
      myType = PbTypes.SYMBOL;
    }
    myTokenEnd = i;
  }
}
