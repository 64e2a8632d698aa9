// Stand-in for the IDE platform: the run configurations a project keeps; the runner keeps none.
package com.intellij.execution;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;

public final class RunManager {
  private static final RunManager INSTANCE = new RunManager();

  public static RunManager getInstance(Project project) {
    return INSTANCE;
  }

  public RunnerAndConfigurationSettings findSettings(RunConfiguration configuration) {
    return null;
  }
}
