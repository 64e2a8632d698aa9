// Stand-in for the IDE platform: path separators.
package com.intellij.util;

import java.io.File;

public final class PathUtil {
  public static String toSystemDependentName(String path) {
    return path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
  }

  public static String toSystemIndependentName(String path) {
    return path == null ? null : path.replace('\\', '/');
  }
}
