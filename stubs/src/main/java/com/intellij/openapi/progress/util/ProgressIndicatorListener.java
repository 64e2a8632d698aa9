// Stand-in for the IDE platform: listens to the state of a progress indicator.
package com.intellij.openapi.progress.util;

import com.intellij.openapi.wm.ex.ProgressIndicatorEx;

public interface ProgressIndicatorListener {
  default void cancelled() {
  }

  default void installToProgress(ProgressIndicatorEx progress) {
    progress.addStateDelegate(new ProgressIndicatorBase() {
      @Override
      public void cancel() {
        super.cancel();
        cancelled();
      }
    });
  }
}
