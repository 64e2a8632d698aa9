package com.selradex.vgo.mod;

import com.selradex.vgo.mod.psi.VgoTypes;
import com.selradex.GoLexerBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import java.util.Map;

import static com.selradex.vgo.mod.psi.VgoTypes.*;

/**
 * go.mod and go.work tokens. A directive keyword is known only as the first token of a line outside
 * parentheses, so a module path or version that reads "go" stays an identifier. Paths and versions
 * are identifiers: runs of anything but blanks, brackets, commas and quotes, ended by "//" or "=>".
 * A comment ends at its last non-blank character, so "// indirect" keeps that text whatever follows.
 */
public class VgoLexer extends GoLexerBase {
  private static final Map<String, IElementType> KEYWORDS = Map.of(
    "module", MODULE, "go", GO, "require", REQUIRE, "exclude", EXCLUDE, "replace", REPLACE, "retract", RETRACT, "use", USE);

  private int myDepth;
  private boolean myLineStart;

  @Override
  protected void reset(int initialState) {
    myDepth = initialState;
    myLineStart = true;
  }

  @Override
  public int getState() {
    return myDepth;
  }

  @Override
  public void advance() {
    myTokenStart = myTokenEnd;
    if (myTokenStart >= myBufferEnd) {
      myTokenType = null;
      return;
    }
    myTokenType = lex(myTokenStart);
    if (myTokenType == LPAREN) myDepth++;
    if (myTokenType == RPAREN && myDepth > 0) myDepth--;
    if (myTokenType == TokenType.WHITE_SPACE) {
      if (myBuffer.subSequence(myTokenStart, myTokenEnd).toString().indexOf('\n') >= 0) myLineStart = true;
    }
    else if (myTokenType != LINE_COMMENT) {
      myLineStart = false;
    }
  }

  private char at(int offset) {
    return offset < myBufferEnd ? myBuffer.charAt(offset) : 0;
  }

  /**
   * Sets myTokenEnd and returns the type of the token at start.
   */
  private IElementType lex(int start) {
    char c = at(start);
    if (Character.isWhitespace(c)) {
      int p = start;
      while (p < myBufferEnd && Character.isWhitespace(at(p))) p++;
      myTokenEnd = p;
      return TokenType.WHITE_SPACE;
    }
    if (c == '/' && at(start + 1) == '/') {
      int p = start;
      int end = start;
      while (p < myBufferEnd && at(p) != '\n') {
        if (!Character.isWhitespace(at(p))) end = p + 1;
        p++;
      }
      myTokenEnd = end;
      return LINE_COMMENT;
    }
    if (c == '=' && at(start + 1) == '>') {
      myTokenEnd = start + 2;
      return ARROW;
    }
    if (c == '"') {
      int p = start + 1;
      while (p < myBufferEnd && at(p) != '"' && at(p) != '\n') p += at(p) == '\\' ? 2 : 1;
      myTokenEnd = Math.min(at(p) == '"' ? p + 1 : p, myBufferEnd);
      return STRING;
    }
    if (c == '`') {
      int p = start + 1;
      while (p < myBufferEnd && at(p) != '`') p++;
      myTokenEnd = Math.min(p + 1, myBufferEnd);
      return RAW_STRING;
    }
    IElementType punctuation = c == '(' ? LPAREN : c == ')' ? RPAREN : c == '[' ? LBRACK : c == ']' ? RBRACK : c == ',' ? COMMA : null;
    if (punctuation != null) {
      myTokenEnd = start + 1;
      return punctuation;
    }
    int p = start;
    while (p < myBufferEnd && isIdentifierPart(at(p)) && !(at(p) == '/' && at(p + 1) == '/') && !(at(p) == '=' && at(p + 1) == '>')) p++;
    myTokenEnd = p;
    IElementType keyword = myLineStart && myDepth == 0 ? KEYWORDS.get(myBuffer.subSequence(start, p).toString()) : null;
    return keyword != null ? keyword : IDENTIFIER;
  }

  private static boolean isIdentifierPart(char c) {
    return !Character.isWhitespace(c) && "()[],\"`".indexOf(c) < 0;
  }
}
