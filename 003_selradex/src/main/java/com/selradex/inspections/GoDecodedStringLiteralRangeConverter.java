package com.selradex.inspections;

import com.selradex.psi.GoStringLiteral;
import com.intellij.openapi.util.TextRange;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;

/**
 * Maps ranges in the value of a string literal (escapes decoded) to ranges in the literal's text (quotes included):
 * in {@code "a\tb"} the value's range 1..2 is the text's range 2..4.
 */
public final class GoDecodedStringLiteralRangeConverter {
  /** The offset in the literal's text of each character of the value, and of the closing quote at the end. */
  private final int[] myOffsets;

  public GoDecodedStringLiteralRangeConverter(@NotNull GoStringLiteral literal) {
    String text = literal.getText();
    int end = text.length() > 1 && text.charAt(text.length() - 1) == text.charAt(0) ? text.length() - 1 : text.length();
    int[] offsets = new int[text.length() + 1];
    int count = 0;
    for (int i = 1; i < end; ) {
      if (text.charAt(0) == '`') {
        if (text.charAt(i) != '\r') offsets[count++] = i;
        i++;
        continue;
      }
      offsets[count++] = i;
      int length = text.charAt(i) != '\\' || i + 1 >= end ? 1 : escapeLength(text.charAt(i + 1));
      // a \U escape above U+FFFF is two chars of the value (hex digits compare as their numbers)
      if (length == 10 && text.substring(i + 2, Math.min(i + length, end)).compareTo("00010000") >= 0) offsets[count++] = i;
      i += length;
    }
    offsets[count++] = end;
    myOffsets = Arrays.copyOf(offsets, count);
  }

  /** The length of an escape that starts with a backslash and this character: \xHH, \ooo, \\uHHHH, \\UHHHHHHHH or two. */
  private static int escapeLength(char c) {
    return switch (c) {
      case 'x' -> 4;
      case 'u' -> 6;
      case 'U' -> 10;
      default -> c >= '0' && c <= '7' ? 4 : 2;
    };
  }

  /** The literal text's range of the value's range start..end, or null if that is not a range of the value. */
  @Nullable
  public TextRange computeRange(int start, int end) {
    if (start < 0 || start > end || end >= myOffsets.length) return null;
    return new TextRange(myOffsets[start], myOffsets[end]);
  }
}
