// Stand-in for the IDE platform: the dialog that edits a run configuration; the runner shows no dialogs.
package com.intellij.execution.impl;

import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.openapi.project.Project;

public final class RunDialog {
  public static boolean editConfiguration(Project project, RunnerAndConfigurationSettings configuration, String title) {
    return false;
  }
}
