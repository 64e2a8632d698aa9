// Stand-in for the IDE platform: times a piece of work.
package com.intellij.util;

import com.intellij.openapi.application.ReadAction;

public final class TimeoutUtil {
  public static <E extends Throwable> long measureExecutionTime(ReadAction.ThrowableRunnable<E> runnable) throws E {
    long start = System.nanoTime();
    runnable.run();
    return System.nanoTime() - start;
  }
}
