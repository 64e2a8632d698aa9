// Stand-in for the IDE platform: the execution messages the plug-ins use.
package com.intellij.execution;

import java.util.Map;

public final class ExecutionBundle {
  private static final Map<String, String> MESSAGES = Map.of("java.language.runtime.separator.advanced.volume.settings", "Advanced volume settings");

  public static String message(String key) {
    return MESSAGES.get(key);
  }
}
