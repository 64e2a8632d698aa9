// Stand-in for the IDE platform: times project start-up activities; nothing is recorded.
package com.intellij.internal.performanceTests;

import com.intellij.openapi.project.Project;

public final class ProjectInitializationDiagnosticService {
  public static ActivityTracker registerTracker(Project project, String name) {
    return () -> {
    };
  }

  public interface ActivityTracker {
    void activityFinished();
  }
}
