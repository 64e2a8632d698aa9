// Stand-in for the IDE platform: the runner is headless and runs its tasks synchronously.
package com.intellij.openapi.progress.impl;

public final class CoreProgressManager {
  public static boolean shouldKeepTasksAsynchronousInHeadlessMode() {
    return false;
  }
}
