// Stand-in for the IDE platform: runs a change to the model (the runner's one thread may always write).
package com.intellij.openapi.application;

public final class WriteAction {
  public static <E extends Throwable> void run(ReadAction.ThrowableRunnable<E> action) throws E {
    action.run();
  }
}
