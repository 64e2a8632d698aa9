// Stand-in for the IDE platform: whether a task starts in the background.
package com.intellij.openapi.progress;

public interface PerformInBackgroundOption {
  PerformInBackgroundOption ALWAYS_BACKGROUND = new PerformInBackgroundOption() {
  };
}
