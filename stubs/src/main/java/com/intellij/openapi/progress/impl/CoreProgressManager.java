// Stand-in for the IDE platform: the runner is headless and runs its tasks synchronously, so none is running between
// two user events.
package com.intellij.openapi.progress.impl;

import com.intellij.openapi.progress.ProgressIndicator;

import java.util.List;

public final class CoreProgressManager {
  public static boolean shouldKeepTasksAsynchronousInHeadlessMode() {
    return false;
  }

  public static List<ProgressIndicator> getCurrentIndicators() {
    return List.of();
  }
}
