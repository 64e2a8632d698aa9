// Stand-in for the IDE platform: indexing ("dumb") mode; the runner never indexes.
package com.intellij.openapi.project;

import com.intellij.openapi.util.Computable;
import com.intellij.util.messages.Topic;

public final class DumbService {
  public static final Topic<DumbModeListener> DUMB_MODE = new Topic<>(DumbModeListener.class, Topic.BroadcastDirection.NONE);

  /**
   * Always false, unlike the platform, where it is true while indexes are built.
   */
  public static boolean isDumb(Project project) {
    return false;
  }

  public static DumbService getInstance(Project project) {
    return new DumbService();
  }

  public void runWhenSmart(Runnable runnable) {
    runnable.run();
  }

  public <T> T runReadActionInSmartMode(Computable<T> computable) {
    return computable.compute();
  }

  public interface DumbModeListener {
    default void exitDumbMode() {
    }
  }
}
