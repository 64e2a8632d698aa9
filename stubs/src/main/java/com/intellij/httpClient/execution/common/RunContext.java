// Stand-in for the HTTP client plug-in: the run a request is sent in.
package com.intellij.httpClient.execution.common;

import com.intellij.openapi.project.Project;

public final class RunContext {
  private final Project myProject;

  public RunContext(Project project) {
    myProject = project;
  }

  public Project getProject() {
    return myProject;
  }
}
