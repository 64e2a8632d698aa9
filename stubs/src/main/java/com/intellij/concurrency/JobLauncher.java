// Stand-in for the IDE platform: runs work on several threads; here one after the other.
package com.intellij.concurrency;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.util.Processor;

import java.util.List;

public final class JobLauncher {
  private static final JobLauncher INSTANCE = new JobLauncher();

  public static JobLauncher getInstance() {
    return INSTANCE;
  }

  public <T> boolean invokeConcurrentlyUnderProgress(List<? extends T> things, ProgressIndicator progress, Processor<? super T> processor) {
    for (T thing : things) {
      if (!processor.process(thing)) return false;
    }
    return true;
  }
}
