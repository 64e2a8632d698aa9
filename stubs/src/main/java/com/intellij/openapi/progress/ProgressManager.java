// Stand-in for the IDE platform: the progress of the current task; the runner runs none, so there is
// no indicator and nothing to cancel.
package com.intellij.openapi.progress;

public final class ProgressManager {
  private static final ProgressManager INSTANCE = new ProgressManager();

  public static ProgressManager getInstance() {
    return INSTANCE;
  }

  public static void checkCanceled() {
  }

  public ProgressIndicator getProgressIndicator() {
    return null;
  }
}
