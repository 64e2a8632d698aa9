// Stand-in for the IDE platform: string helpers.
package com.intellij.openapi.util.text;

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

  public static String trimStart(String s, String prefix) {
    return s.startsWith(prefix) ? s.substring(prefix.length()) : s;
  }

  public static boolean isNotEmpty(String s) {
    return s != null && !s.isEmpty();
  }

  public static String notNullize(String s) {
    return s == null ? "" : s;
  }

  public static String nullize(String s) {
    return s == null || s.isEmpty() ? null : s;
  }
}
