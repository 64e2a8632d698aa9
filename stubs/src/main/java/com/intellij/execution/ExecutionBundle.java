// Stand-in for the IDE platform: the execution messages the plug-ins use.
package com.intellij.execution;

import java.util.Map;

public final class ExecutionBundle {
  private static final Map<String, String> MESSAGES = Map.of("java.language.runtime.separator.advanced.volume.settings", "Advanced volume settings",
    "default.runner.start.action.text", "_Run", "tool.window.name.run", "Run");

  public static String message(String key) {
    return MESSAGES.get(key);
  }
}
