// Stand-in for the IDE platform: string helpers.
package com.intellij.openapi.util.text;

public final class StringUtil {
  public static String repeat(String s, int count) {
    return s.repeat(count);
  }
}
