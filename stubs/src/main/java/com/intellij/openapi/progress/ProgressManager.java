// Stand-in for the IDE platform: the progress of the current task; the runner runs none, so there is
// no indicator and nothing to cancel, and a process "with progress" just runs.
package com.intellij.openapi.progress;

import com.intellij.openapi.project.Project;

public final class ProgressManager {
  private static final ProgressManager INSTANCE = new ProgressManager();

  public static ProgressManager getInstance() {
    return INSTANCE;
  }

  public static void checkCanceled() {
  }

  public boolean runProcessWithProgressSynchronously(Runnable process, String title, boolean canBeCanceled, Project project) {
    process.run();
    return true;
  }

  public ProgressIndicator getProgressIndicator() {
    return null;
  }
}
