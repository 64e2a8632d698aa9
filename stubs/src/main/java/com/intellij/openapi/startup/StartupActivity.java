// Stand-in for the IDE platform: work run after a project opens (postStartupActivity).
package com.intellij.openapi.startup;

import com.intellij.openapi.project.Project;

public interface StartupActivity {
  void runActivity(Project project);
}
