// Stand-in for the IDE platform: read actions. The runner has one thread, so a read action just runs.
package com.intellij.openapi.application;

import com.intellij.openapi.Disposable;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class ReadAction<T> {
  private final Callable<T> myAction;

  private ReadAction(Callable<T> action) {
    myAction = action;
  }

  public interface ThrowableRunnable<E extends Throwable> {
    void run() throws E;
  }

  public static <E extends Throwable> void run(ThrowableRunnable<E> action) throws E {
    action.run();
  }

  public static <T> ReadAction<T> nonBlocking(Callable<T> action) {
    return new ReadAction<>(action);
  }

  public ReadAction<T> expireWith(Disposable parentDisposable) {
    return this;
  }

  public Promise<T> submit(Executor executor) {
    AsyncPromise<T> promise = new AsyncPromise<>();
    executor.execute(() -> {
      try {
        promise.setResult(myAction.call());
      }
      catch (Throwable e) {
        promise.setError(e);
      }
    });
    return promise;
  }
}
