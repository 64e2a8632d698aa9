// Stand-in for the IDE platform: the execution messages the plug-ins use.
package com.intellij.execution;

import java.text.MessageFormat;
import java.util.Map;

public final class ExecutionBundle {
  /**
   * This stub holds only these four keys. The platform bundle holds all of its execution messages.
   */
  private static final Map<String, String> MESSAGES = Map.of("java.language.runtime.separator.advanced.volume.settings", "Advanced volume settings",
                                                             "edit.run.configuration.for.item.dialog.title", "Edit Configuration ''{0}''",
                                                             "default.runner.start.action.text", "_Run", "tool.window.name.run", "Run");

  public static String message(String key, Object... params) {
    return MessageFormat.format(MESSAGES.get(key), params);
  }
}
