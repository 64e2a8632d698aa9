package com.selradex.inspections.fmtstring.parser;

import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringBadPlaceholder;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringEscapedPercent;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringPlaceholder;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringText;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringToken;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a format string of the fmt package into text and placeholders, as fmt reads it:
 * {@code %}, flags {@code #0+- }, an optional {@code [n]}, a width ({@code *} or digits), an optional {@code .} and
 * precision (with its own {@code [n]}), an optional {@code [n]}, and the verb.
 */
public final class GoFmtStringParser {
  private static final String FLAGS = "#0+- ";

  private final String myText;
  private int myOffset;
  private boolean myBad;

  private GoFmtStringParser(@NotNull String text) {
    myText = text;
  }

  @NotNull
  public static List<GoFmtStringToken> parse(@NotNull String fmtString) {
    GoFmtStringParser parser = new GoFmtStringParser(fmtString);
    List<GoFmtStringToken> tokens = new ArrayList<>();
    int textStart = 0;
    while (parser.myOffset < fmtString.length()) {
      if (fmtString.charAt(parser.myOffset) != '%') {
        parser.myOffset++;
        continue;
      }
      if (textStart < parser.myOffset) tokens.add(new GoFmtStringText(fmtString.substring(textStart, parser.myOffset), textStart));
      tokens.add(parser.placeholder());
      textStart = parser.myOffset;
    }
    if (textStart < fmtString.length()) tokens.add(new GoFmtStringText(fmtString.substring(textStart), textStart));
    return tokens;
  }

  @NotNull
  private GoFmtStringToken placeholder() {
    int start = myOffset++;
    myBad = false;
    List<Integer> operands = new ArrayList<>();
    while (myOffset < myText.length() && FLAGS.indexOf(myText.charAt(myOffset)) >= 0) myOffset++;
    int index = argumentIndex();
    if (star()) {
      operands.add(index);
      index = 0;
    }
    if (next('.')) {
      index = argumentIndex();
      if (star()) {
        operands.add(index);
        index = 0;
      }
    }
    if (index == 0) index = argumentIndex();
    if (myOffset >= myText.length()) return new GoFmtStringBadPlaceholder(myText.substring(start), start);
    int verb = myText.codePointAt(myOffset);
    myOffset += Character.charCount(verb);
    String text = myText.substring(start, myOffset);
    if (myBad) return new GoFmtStringBadPlaceholder(text, start);
    if (verb == '%') return new GoFmtStringEscapedPercent(text, start);
    operands.add(index);
    return new GoFmtStringPlaceholder(text, start, operands);
  }

  /** A {@code *} (an argument gives the number), else the digits of the number. */
  private boolean star() {
    if (next('*')) return true;
    while (myOffset < myText.length() && Character.isDigit(myText.charAt(myOffset))) myOffset++;
    return false;
  }

  /** The number of a {@code [n]} here, 0 if there is none; a malformed or zero index makes the placeholder bad. */
  private int argumentIndex() {
    if (!next('[')) return 0;
    int close = myText.indexOf(']', myOffset);
    if (close < 0) {
      myBad = true;
      return 0;
    }
    String digits = myText.substring(myOffset, close);
    myOffset = close + 1;
    int index = !digits.isEmpty() && digits.length() < 9 && digits.chars().allMatch(Character::isDigit) ? Integer.parseInt(digits) : 0;
    if (index == 0) myBad = true;
    return index;
  }

  private boolean next(char c) {
    if (myOffset >= myText.length() || myText.charAt(myOffset) != c) return false;
    myOffset++;
    return true;
  }
}
