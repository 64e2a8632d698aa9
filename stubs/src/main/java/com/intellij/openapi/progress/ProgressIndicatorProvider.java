// Stand-in for the IDE platform: the progress of the running task; the runner runs none.
package com.intellij.openapi.progress;

public final class ProgressIndicatorProvider {
  public static ProgressIndicator getGlobalProgressIndicator() {
    return null;
  }
}
