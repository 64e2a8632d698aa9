// Stand-in for the IDE platform: a change of a project's roots, told to the PROJECT_ROOTS listeners after it is made.
package com.intellij.openapi.roots.ex;

import com.intellij.ProjectTopics;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.RootsChangeRescanningInfo;

public final class ProjectRootManagerEx {
  private final Project myProject;

  private ProjectRootManagerEx(Project project) {
    myProject = project;
  }

  public static ProjectRootManagerEx getInstanceEx(Project project) {
    return new ProjectRootManagerEx(project);
  }

  public void makeRootsChange(Runnable changes, RootsChangeRescanningInfo info) {
    changes.run();
    myProject.getMessageBus().syncPublisher(ProjectTopics.PROJECT_ROOTS).rootsChanged(() -> false);
  }
}
