// Stand-in for the IDE platform: the platform's own messages used by the plug-ins.
package com.intellij.openapi.project;

import com.intellij.DynamicBundle;

public final class ProjectBundle extends DynamicBundle {
  private static final ProjectBundle INSTANCE = new ProjectBundle();

  private ProjectBundle() {
    super("messages.ProjectBundle");
  }

  public static String message(String key, Object... params) {
    return INSTANCE.getMessage(key, params);
  }
}
