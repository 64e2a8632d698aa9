// Stand-in for the IDE platform: string helpers.
package com.intellij.openapi.util.text;

import com.intellij.util.Function;

import java.util.Collection;

public final class StringUtil {
  public static String repeat(String s, int count) {
    return s.repeat(count);
  }

  public static String trim(String s) {
    return s == null ? null : s.trim();
  }

  public static String trimLeading(String s) {
    return s.stripLeading();
  }

  public static boolean equals(String s1, String s2) {
    return s1 == null ? s2 == null : s1.equals(s2);
  }

  public static boolean isEmpty(String s) {
    return s == null || s.isEmpty();
  }

  public static boolean isNotEmpty(String s) {
    return !isEmpty(s);
  }

  public static String notNullize(String s) {
    return s == null ? "" : s;
  }

  public static String nullize(String s) {
    return isEmpty(s) ? null : s;
  }

  public static String replace(String text, String from, String to) {
    return text.replace(from, to);
  }

  public static int countNewLines(CharSequence text) {
    return (int)text.chars().filter(c -> c == '\n').count();
  }

  public static String escapeXmlEntities(String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  public static String trimStart(String s, String prefix) {
    return s.startsWith(prefix) ? s.substring(prefix.length()) : s;
  }

  public static String trimEnd(String s, String suffix) {
    return s.endsWith(suffix) ? s.substring(0, s.length() - suffix.length()) : s;
  }

  public static String trimTrailing(String s) {
    return s.stripTrailing();
  }

  public static String[] splitByLines(String s) {
    return splitByLines(s, true);
  }

  /**
   * Here all whitespace around each line is trimmed; the platform strips only the spaces beside
   * line breaks.
   */
  public static String[] splitByLines(String s, boolean excludeEmptyStrings) {
    return s.lines().map(String::trim).filter(line -> !excludeEmptyStrings || !line.isEmpty()).toArray(String[]::new);
  }

  public static boolean isEmptyOrSpaces(String s) {
    return s == null || s.isBlank();
  }

  public static String[] splitByLinesDontTrim(String s) {
    return s.split("\r\n|\r|\n");
  }

  public static String join(Collection<String> strings, String separator) {
    return String.join(separator, strings);
  }

  public static <T> String join(Collection<? extends T> items, Function<? super T, String> f, String separator) {
    StringBuilder result = new StringBuilder();
    join(items, f, separator, result);
    return result.toString();
  }

  public static <T> void join(Collection<? extends T> items, Function<? super T, String> f, String separator, StringBuilder result) {
    boolean first = true;
    for (T item : items) {
      String text = f.fun(item);
      if (isEmpty(text)) continue;
      if (!first) result.append(separator);
      result.append(text);
      first = false;
    }
  }
}
