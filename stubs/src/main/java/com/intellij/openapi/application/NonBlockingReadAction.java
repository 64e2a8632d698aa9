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
import java.util.function.Consumer;

public final class NonBlockingReadAction<T> {
  private final Callable<? extends T> myTask;
  private Consumer<? super T> myFinish = result -> {
  };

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

  public NonBlockingReadAction<T> finishOnUiThread(ModalityState state, Consumer<? super T> finish) {
    myFinish = finish;
    return this;
  }

  public NonBlockingReadAction<T> coalesceBy(Object... equality) {
    return this;
  }

  public CancellablePromise<T> submit(Executor executor) {
    AsyncPromise<T> promise = new AsyncPromise<>();
    executor.execute(() -> {
      try {
        T result = myTask.call();
        myFinish.accept(result);
        promise.setResult(result);
      }
      catch (Throwable e) {
        promise.setError(e);
      }
    });
    return promise;
  }
}
