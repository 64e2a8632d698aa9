// Stand-in for the IDE platform: runs UI work; the runner's one thread is the UI thread, so it runs at once.
package com.intellij.util;

import com.intellij.openapi.application.ModalityState;

public final class ModalityUiUtil {
  public static void invokeLaterIfNeeded(ModalityState modalityState, Runnable runnable) {
    runnable.run();
  }
}
