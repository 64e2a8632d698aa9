// Stand-in for the IDE platform: the run configurations a project keeps: only those the runner makes (a temporary one
// for a run from the editor).
package com.intellij.execution;

import java.util.ArrayList;
import java.util.List;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;

public final class RunManager {
  private static final RunManager INSTANCE = new RunManager();

  public static RunManager getInstance(Project project) {
    return INSTANCE;
  }

  private final List<RunnerAndConfigurationSettings> myAllSettings = new ArrayList<>();

  public List<RunnerAndConfigurationSettings> getAllSettings() {
    return myAllSettings;
  }

  public void removeConfiguration(RunnerAndConfigurationSettings settings) {
    myAllSettings.remove(settings);
  }

  public RunnerAndConfigurationSettings findSettings(RunConfiguration configuration) {
    return null;
  }
}
