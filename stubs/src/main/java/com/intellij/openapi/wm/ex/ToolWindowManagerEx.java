// Stand-in for the IDE platform: the tool window manager with the layout of the windows (nothing is persisted).
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindowManager;

public final class ToolWindowManagerEx extends ToolWindowManager {
  public ToolWindowManagerEx(Project project) {
    super(project);
  }

  public DesktopLayout getLayout() {
    return id -> null;
  }

  public interface DesktopLayout {
    WindowInfo getInfo(String id);
  }

  public interface WindowInfo {
    boolean isFromPersistentSettings();
  }
}
