// Stand-in for the IDE platform: waits for a future (no indicator is ever cancelled here).
package com.intellij.openapi.application.ex;

import com.intellij.openapi.progress.ProgressIndicator;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class ApplicationUtil {
  public static <T> T runWithCheckCanceled(Future<T> future, ProgressIndicator indicator) throws ExecutionException, InterruptedException {
    return future.get();
  }
}
