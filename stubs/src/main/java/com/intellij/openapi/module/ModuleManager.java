// Stand-in for the IDE platform: the modules of a project.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectImpl;

public final class ModuleManager {
  private final Project myProject;

  private ModuleManager(Project project) {
    myProject = project;
  }

  public static ModuleManager getInstance(Project project) {
    return new ModuleManager(project);
  }

  public Module[] getModules() {
    return ((ProjectImpl)myProject).getModules().toArray(new Module[0]);
  }
}
