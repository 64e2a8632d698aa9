/*
 * advance starts each token where the last one ended and calls lex, which picks the token kind
 * from its first character, sets myTokenEnd, and hands numeric literals to number and exponent.
 * After each token, mySemicolonDue is set from SEMICOLON_AFTER, but whitespace and comments leave
 * it as it was. The flag's value at a token's start is kept in myState for getState, and reset
 * turns state 1 back into the flag, so lexing can resume mid-buffer.
 */
package com.selradex;

import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.HashMap;
import java.util.Map;

import static com.selradex.GoTypes.*;

/**
 * Go tokens. A newline that ends a line whose last token is an identifier, a literal, one of the keywords
 * break/continue/fallthrough/return, ++, --, ), ] or } is the automatic semicolon of the Go spec and comes out
 * as {@link GoTypes#SEMICOLON_SYNTHETIC}; the state (1) tells that such a newline is due.
 */
public class GoLexer extends GoLexerBase {
  /**
   * Keyed by each element type's toString, so a keyword is found only when that string is its
   * source text.
   */
  private static final Map<String, IElementType> KEYWORDS = new HashMap<>();
  private static final Map<String, IElementType> OPERATORS = new HashMap<>();
  /**
   * Tokens after which the next newline becomes a synthetic semicolon.
   */
  private static final TokenSet SEMICOLON_AFTER = TokenSet.create(
    IDENTIFIER, INT, FLOAT, IMAGINARY, CHAR, STRING, RAW_STRING, BREAK, CONTINUE, FALLTHROUGH, RETURN,
    PLUS_PLUS, MINUS_MINUS, RPAREN, RBRACK, RBRACE);

  static {
    IElementType[] keywords = {BREAK, CASE, CHAN, CONST, CONTINUE, DEFAULT, DEFER, ELSE, FALLTHROUGH, FOR, FUNC, GO, GOTO, IF,
      IMPORT, INTERFACE, MAP, PACKAGE, RANGE, RETURN, SELECT, STRUCT, SWITCH, TYPE_, VAR};
    for (IElementType keyword : keywords) KEYWORDS.put(keyword.toString(), keyword);
    IElementType[] operators = {PLUS, MINUS, MUL, QUOTIENT, REMAINDER, BIT_AND, BIT_OR, BIT_XOR, SHIFT_LEFT, SHIFT_RIGHT, BIT_CLEAR,
      PLUS_ASSIGN, MINUS_ASSIGN, MUL_ASSIGN, QUOTIENT_ASSIGN, REMAINDER_ASSIGN, BIT_AND_ASSIGN, BIT_OR_ASSIGN, BIT_XOR_ASSIGN,
      SHIFT_LEFT_ASSIGN, SHIFT_RIGHT_ASSIGN, BIT_CLEAR_ASSIGN, COND_AND, COND_OR, ARROW, PLUS_PLUS, MINUS_MINUS, EQ, LESS,
      GREATER, ASSIGN, NOT, TILDE, NOT_EQ, LESS_OR_EQUAL, GREATER_OR_EQUAL, VAR_ASSIGN, TRIPLE_DOT, LPAREN, RPAREN, LBRACK,
      RBRACK, LBRACE, RBRACE, COMMA, DOT, SEMICOLON, COLON};
    for (IElementType operator : operators) OPERATORS.put(operator.toString(), operator);
  }

  /**
   * The state at the start of the current token, as given to getState.
   */
  private int myState;
  private boolean mySemicolonDue;

  @Override
  protected void reset(int initialState) {
    // State 1 makes the first newline met a synthetic semicolon.
    mySemicolonDue = initialState == 1;
  }

  @Override
  public int getState() {
    return myState;
  }

  @Override
  public void advance() {
    myTokenStart = myTokenEnd;
    // Taken before lexing, so the state describes the start of the token and restarting there
    // lexes it the same way.
    myState = mySemicolonDue ? 1 : 0;
    if (myTokenStart >= myBufferEnd) {
      // A null type marks the end of the buffer.
      myTokenType = null;
      return;
    }
    myTokenType = lex(myTokenStart);
    if (myTokenType == SEMICOLON_SYNTHETIC) {
      mySemicolonDue = false;
    }
    else if (myTokenType != TokenType.WHITE_SPACE && myTokenType != GoParserDefinition.Lazy.LINE_COMMENT &&
             myTokenType != GoParserDefinition.Lazy.MULTILINE_COMMENT) {
      // Comments and whitespace keep the flag, so in "x // note\n" the newline after the comment
      // still becomes the semicolon.
      mySemicolonDue = SEMICOLON_AFTER.contains(myTokenType);
    }
  }

  private char at(int offset) {
    // Returns 0 past the end, so lookahead never throws and 0 matches none of the checks.
    return offset < myBufferEnd ? myBuffer.charAt(offset) : 0;
  }

  /**
   * Sets myTokenEnd and returns the type of the token at start.
   */
  private IElementType lex(int start) {
    char c = at(start);
    // In "return\n", RETURN sets the flag, so the newline becomes a one-character
    // SEMICOLON_SYNTHETIC.
    if (c == '\n' && mySemicolonDue) {
      myTokenEnd = start + 1;
      return SEMICOLON_SYNTHETIC;
    }
    if (isWhiteSpace(c)) {
      int p = start;
      // The newline that is due as a semicolon is a token of its own.
      while (p < myBufferEnd && isWhiteSpace(at(p)) && !(at(p) == '\n' && mySemicolonDue)) p++;
      myTokenEnd = p;
      return TokenType.WHITE_SPACE;
    }
    if (c == '/' && at(start + 1) == '/') {
      int p = start + 2;
      while (p < myBufferEnd && at(p) != '\n') p++;
      // The comment stops before the newline, which is left to become a semicolon or whitespace.
      myTokenEnd = p;
      return GoParserDefinition.Lazy.LINE_COMMENT;
    }
    if (c == '/' && at(start + 1) == '*') {
      int p = start + 2;
      while (p < myBufferEnd && !(at(p) == '*' && at(p + 1) == '/')) p++;
      // An unterminated comment runs to the end of the buffer; Math.min keeps the end inside it.
      myTokenEnd = Math.min(p + 2, myBufferEnd);
      return GoParserDefinition.Lazy.MULTILINE_COMMENT;
    }
    // Character.isLetter accepts any Unicode letter, as Go identifiers do.
    if (Character.isLetter(c) || c == '_') {
      int p = start + 1;
      while (p < myBufferEnd && (Character.isLetterOrDigit(at(p)) || at(p) == '_')) p++;
      myTokenEnd = p;
      IElementType keyword = KEYWORDS.get(myBuffer.subSequence(start, p).toString());
      return keyword != null ? keyword : IDENTIFIER;
    }
    // ".5" starts a number, while a lone "." falls through to DOT.
    if (isDigit(c) || c == '.' && isDigit(at(start + 1))) return number(start);
    if (c == '"' || c == '\'') {
      int p = start + 1;
      while (p < myBufferEnd && at(p) != c && at(p) != '\n') p += at(p) == '\\' ? 2 : 1;
      // A backslash as the last character can move p past the end, and Math.min brings the end
      // back.
      myTokenEnd = Math.min(at(p) == c ? p + 1 : p, myBufferEnd);
      return c == '"' ? STRING : CHAR;
    }
    // Raw strings may span lines and end only at the next backquote or at the end of the buffer.
    if (c == '`') {
      int p = start + 1;
      while (p < myBufferEnd && at(p) != '`') p++;
      myTokenEnd = Math.min(p + 1, myBufferEnd);
      return RAW_STRING;
    }
    // Tries three, then two, then one character, so "<<=" wins over "<<" and "<".
    for (int length = 3; length > 0; length--) {
      // Near the end of the buffer, lengths that would run past it are skipped.
      if (start + length > myBufferEnd) continue;
      IElementType operator = OPERATORS.get(myBuffer.subSequence(start, start + length).toString());
      if (operator != null) {
        myTokenEnd = start + length;
        return operator;
      }
    }
    // Any other character becomes a one-character BAD_CHARACTER, so lexing always moves forward.
    myTokenEnd = start + 1;
    return TokenType.BAD_CHARACTER;
  }

  /**
   * Decimal, hex (with hex floats), octal and binary literals with '_' separators, and the imaginary suffix i.
   */
  private IElementType number(int start) {
    int p = start;
    boolean isFloat = false;
    // The second character, lowercased, so 0X and 0x are read alike.
    char prefix = Character.toLowerCase(at(start + 1));
    if (at(start) == '0' && (prefix == 'x' || prefix == 'b' || prefix == 'o')) {
      p += 2;
      while (isHexDigit(at(p)) || at(p) == '_') p++;
      // "0x1.8p3" reads 0x1, then ".8", then the exponent p3, and comes out as FLOAT.
      if (prefix == 'x' && at(p) == '.') {
        isFloat = true;
        p++;
        while (isHexDigit(at(p)) || at(p) == '_') p++;
      }
      if (prefix == 'x' && (at(p) == 'p' || at(p) == 'P')) {
        isFloat = true;
        p = exponent(p);
      }
    }
    else {
      while (isDigit(at(p)) || at(p) == '_') p++;
      // "1.", "1.5" and ".5" all become FLOAT; for ".5", the digit loop above reads nothing before
      // the dot.
      if (at(p) == '.') {
        isFloat = true;
        p++;
        while (isDigit(at(p)) || at(p) == '_') p++;
      }
      // "1e10" and "1E-3" become FLOAT through exponent.
      if (at(p) == 'e' || at(p) == 'E') {
        isFloat = true;
        p = exponent(p);
      }
    }
    // A trailing i makes "3i" or "1.5i" IMAGINARY, whatever isFloat says.
    if (at(p) == 'i') {
      myTokenEnd = p + 1;
      return IMAGINARY;
    }
    myTokenEnd = p;
    return isFloat ? FLOAT : INT;
  }

  private int exponent(int p) {
    // Skips the e or p, then an optional sign, then digits and underscores.
    p++;
    if (at(p) == '+' || at(p) == '-') p++;
    while (isDigit(at(p)) || at(p) == '_') p++;
    return p;
  }

  private static boolean isWhiteSpace(char c) {
    return c == ' ' || c == '\t' || c == '\r' || c == '\n' || c == '\f';
  }

  private static boolean isDigit(char c) {
    return c >= '0' && c <= '9';
  }

  private static boolean isHexDigit(char c) {
    return isDigit(c) || c >= 'a' && c <= 'f' || c >= 'A' && c <= 'F';
  }
}
