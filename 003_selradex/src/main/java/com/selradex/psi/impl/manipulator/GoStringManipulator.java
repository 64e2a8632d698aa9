/*
 * Decodes the text of a Go string literal to its value, and gives the editor the range inside the
 * quotes and a way to rewrite that range. getRangeInElement trims one character from each end.
 * handleContentChange puts new content into that range of the full text and reparses it into a new
 * literal that replaces the old one.
 */
package com.selradex.psi.impl.manipulator;

import com.selradex.psi.GoStringLiteral;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.AbstractElementManipulator;

import org.jetbrains.annotations.Nullable;

/**
 * Go string literal text: the value range inside the quotes, and changes of it.
 */
public final class GoStringManipulator extends AbstractElementManipulator<GoStringLiteral> {
  /**
   * The value of a quoted or raw string literal: escapes decoded (\n, \x41, \101, ...), carriage returns of a raw
   * string dropped; other text as it is, and null for null.
   */
  public static String unquote(@Nullable String text) {
    if (text == null) return null;
    // A raw string needs at least two characters, so a lone backquote is not read as both quotes.
    if (text.length() >= 2 && text.startsWith("`") && text.endsWith("`")) return text.substring(1, text.length() - 1).replace("\r", "");
    if (text.length() < 2 || !text.startsWith("\"") || !text.endsWith("\"")) return text;
    StringBuilder result = new StringBuilder();
    // end is the index of the closing quote, so the loop reads only the body.
    int end = text.length() - 1;
    for (int i = 1; i < end; i++) {
      char c = text.charAt(i);
      // A backslash just before the closing quote has nothing to escape and is kept: "a\" gives
      // a\.
      if (c != '\\' || i + 1 >= end) {
        result.append(c);
        continue;
      }
      c = text.charAt(++i);
      int simple = "abfnrtv".indexOf(c);
      // Radix 0 means the escaped character stands for itself, so \" gives " and \\ gives \.
      int radix = c == 'x' || c == 'u' || c == 'U' ? 16 : c >= '0' && c <= '7' ? 8 : 0;
      if (simple >= 0) result.append("\007\b\f\n\r\t\013".charAt(simple));
      else if (radix == 0) result.append(c);
      else {
        // Octal digits start at the escape character itself; hex digits start after x, u or U.
        int start = radix == 8 ? i : i + 1;
        // For "\x41", end is 5, start is 3 and stop is 5, so "41" parses as hex 65 and appends A.
        int stop = Math.min(end, start + (c == 'x' ? 2 : c == 'u' ? 4 : c == 'U' ? 8 : 3));
        try {
          result.appendCodePoint(Integer.parseInt(text.substring(start, stop), radix));
        }
        catch (IllegalArgumentException e) {
          // Empty or bad digits and invalid code points both throw IllegalArgumentException, so
          // the escape is kept verbatim from its backslash.
          result.append(text, i - 1, stop);
        }
        // This leaves i on the last digit, so the loop step lands on the first character after the
        // escape.
        i = stop - 1;
      }
    }
    return result.toString();
  }

  @Override
  public TextRange getRangeInElement(GoStringLiteral element) {
    // A literal shorter than two characters has no quotes to trim, so its whole text is the range.
    return element.getTextLength() < 2 ? new TextRange(0, element.getTextLength()) : new TextRange(1, element.getTextLength() - 1);
  }

  @Override
  public GoStringLiteral handleContentChange(GoStringLiteral element, TextRange range, String newContent) {
    String text = range.replace(element.getText(), newContent);
    return (GoStringLiteral)element.replace(GoElementFactory.createExpression(element.getProject(), text));
  }
}
