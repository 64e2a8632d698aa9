// Stand-in for the IDE platform: the tool windows of a project, registered by id; their content is created when
// the window is first shown.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ex.ToolWindowManagerEx;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ToolWindowManager {
  private final Project myProject;
  private final Map<String, ToolWindow> myToolWindows = new LinkedHashMap<>();

  protected ToolWindowManager(Project project) {
    myProject = project;
  }

  public static ToolWindowManager getInstance(Project project) {
    return project.getService(ToolWindowManagerEx.class);
  }

  public void invokeLater(Runnable runnable) {
    runnable.run();
  }

  public ToolWindow getToolWindow(String id) {
    return myToolWindows.get(id);
  }

  public ToolWindow registerToolWindow(RegisterToolWindowTask task) {
    ToolWindow toolWindow = new ToolWindow(myProject, task, () -> myToolWindows.remove(task.getId()));
    myToolWindows.put(task.getId(), toolWindow);
    return toolWindow;
  }
}
