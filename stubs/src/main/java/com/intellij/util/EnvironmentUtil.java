// Stand-in for the IDE platform: the environment the IDE was started with.
package com.intellij.util;

import java.util.Map;

public final class EnvironmentUtil {
  public static Map<String, String> getEnvironmentMap() {
    return System.getenv();
  }
}
