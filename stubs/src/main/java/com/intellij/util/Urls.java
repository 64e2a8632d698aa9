// Stand-in for the IDE platform: parses URL text of the form scheme://authority/path?query#fragment.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Urls {
  private static final Pattern URL = Pattern.compile("[a-zA-Z][a-zA-Z0-9+.-]*://([^/?#]*)([^?#]*).*", Pattern.DOTALL);

  /**
   * localIfNoScheme is ignored, so text without a scheme gives null, unlike the platform's reading
   * of it as a local path.
   */
  public static @Nullable Url parse(@NotNull String url, boolean localIfNoScheme) {
    Matcher matcher = URL.matcher(url);
    if (!matcher.matches()) return null;
    String authority = matcher.group(1);
    String path = matcher.group(2);
    return new Url() {
      @Override
      public String getAuthority() {
        return authority;
      }

      @Override
      public String getPath() {
        return path;
      }
    };
  }
}
