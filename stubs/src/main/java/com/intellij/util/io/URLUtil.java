// Stand-in for the IDE platform: URL helpers for file and jar URLs.
package com.intellij.util.io;

import kotlin.Pair;

public final class URLUtil {
  public static final String FILE_PROTOCOL = "file";
  public static final String SCHEME_SEPARATOR = "://";
  public static final String JAR_PROTOCOL = "jar";
  public static final String JAR_SEPARATOR = "!/";

  public static String extractPath(String url) {
    int separator = url.indexOf("://");
    return separator < 0 ? url : url.substring(separator + 3);
  }

  public static Pair<String, String> splitJarUrl(String path) {
    int separator = path.indexOf(JAR_SEPARATOR);
    if (separator < 0) return null;
    // Jar part kept verbatim; the platform strips jar: and file: prefixes.
    return new Pair<>(path.substring(0, separator), path.substring(separator + JAR_SEPARATOR.length()));
  }
}
