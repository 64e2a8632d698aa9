// Stand-in for the IDE platform: read actions. The runner has one thread, so a read action just runs.
package com.intellij.openapi.application;

import java.util.concurrent.Callable;

public final class ReadAction {
  public interface ThrowableRunnable<E extends Throwable> {
    void run() throws E;
  }

  public static <E extends Throwable> void run(ThrowableRunnable<E> action) throws E {
    action.run();
  }

  public static <T> NonBlockingReadAction<T> nonBlocking(Callable<? extends T> task) {
    return new NonBlockingReadAction<>(task);
  }
}
