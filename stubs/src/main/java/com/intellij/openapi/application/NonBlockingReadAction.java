// Stand-in for the IDE platform: a read action that gives way to writes; the stand-in has no writes
// to wait for, no indexing and no unloading, so it runs the task on the executor as it is.
package com.intellij.openapi.application;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.CancellablePromise;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class NonBlockingReadAction<T> {
  private final Callable<? extends T> myTask;

  NonBlockingReadAction(Callable<? extends T> task) {
    myTask = task;
  }

  public NonBlockingReadAction<T> wrapProgress(ProgressIndicator indicator) {
    return this;
  }

  public NonBlockingReadAction<T> expireWith(Disposable parent) {
    return this;
  }

  public NonBlockingReadAction<T> inSmartMode(Project project) {
    return this;
  }

  public CancellablePromise<T> submit(Executor executor) {
    AsyncPromise<T> promise = new AsyncPromise<>();
    executor.execute(() -> {
      try {
        promise.setResult(myTask.call());
      }
      catch (Throwable e) {
        promise.setError(e);
      }
    });
    return promise;
  }
}
