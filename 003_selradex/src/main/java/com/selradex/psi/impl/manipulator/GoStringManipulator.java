package com.selradex.psi.impl.manipulator;

import org.jetbrains.annotations.Nullable;

/**
 * Go string literal text.
 */
public final class GoStringManipulator {
  private GoStringManipulator() {
  }

  /**
   * The value of a quoted or raw string literal, with \" and \\ unescaped; other text as it is, and null for null.
   */
  public static String unquote(@Nullable String text) {
    if (text == null) return null;
    if (text.length() >= 2 && text.startsWith("`") && text.endsWith("`")) return text.substring(1, text.length() - 1);
    if (text.length() < 2 || !text.startsWith("\"") || !text.endsWith("\"")) return text;
    StringBuilder result = new StringBuilder();
    for (int i = 1; i < text.length() - 1; i++) {
      char c = text.charAt(i);
      if (c == '\\' && i + 1 < text.length() - 1) c = text.charAt(++i);
      result.append(c);
    }
    return result.toString();
  }
}
