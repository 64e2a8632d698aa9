// Stand-in for the IDE platform: the progress of a running task.
package com.intellij.openapi.progress;

public interface ProgressIndicator {
  default void setText(String text) {
  }

  default void setText2(String text) {
  }

  default void setFraction(double fraction) {
  }

  default void setIndeterminate(boolean indeterminate) {
  }

  default void cancel() {
  }

  default boolean isCanceled() {
    return false;
  }

  default void checkCanceled() {
    if (isCanceled()) throw new ProcessCanceledException();
  }
}
