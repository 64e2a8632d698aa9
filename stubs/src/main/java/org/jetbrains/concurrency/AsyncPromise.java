// Stand-in for the IDE platform: a promise set by its maker, over a CompletableFuture.
package org.jetbrains.concurrency;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;
import java.util.function.Function;

public class AsyncPromise<T> implements CancellablePromise<T> {
  private final CompletableFuture<T> myFuture;

  public AsyncPromise() {
    this(new CompletableFuture<>());
  }

  private AsyncPromise(CompletableFuture<T> future) {
    myFuture = future;
  }

  public void setResult(T result) {
    myFuture.complete(result);
  }

  /**
   * This returns nothing, while the platform's AsyncPromise.setError returns whether this call
   * completed the promise.
   */
  public void setError(Throwable error) {
    myFuture.completeExceptionally(error);
  }

  public void cancel() {
    myFuture.cancel(false);
  }

  @Override
  public boolean cancel(boolean mayInterruptIfRunning) {
    return myFuture.cancel(mayInterruptIfRunning);
  }

  @Override
  public boolean isCancelled() {
    return myFuture.isCancelled();
  }

  @Override
  public boolean isDone() {
    return myFuture.isDone();
  }

  @Override
  public T get() throws InterruptedException, ExecutionException {
    return myFuture.get();
  }

  @Override
  public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
    return myFuture.get(timeout, unit);
  }

  private static Throwable unwrap(Throwable error) {
    return error instanceof CompletionException && error.getCause() != null ? error.getCause() : error;
  }

  @Override
  public <R> Promise<R> then(Function<? super T, ? extends R> done) {
    return new AsyncPromise<>(myFuture.thenApply(done));
  }

  @Override
  public <R> Promise<R> thenAsync(Function<? super T, ? extends Promise<R>> done) {
    AsyncPromise<R> result = new AsyncPromise<>();
    myFuture.whenComplete((value, error) -> {
      if (error != null) {
        result.setError(unwrap(error));
        return;
      }
      try {
        done.apply(value).onSuccess(result::setResult).onError(result::setError);
      }
      catch (Throwable t) {
        result.setError(t);
      }
    });
    return result;
  }

  @Override
  public Promise<T> onSuccess(Consumer<? super T> handler) {
    myFuture.thenAccept(handler);
    return this;
  }

  @Override
  public Promise<T> onError(Consumer<? super Throwable> handler) {
    myFuture.whenComplete((value, error) -> {
      if (error != null) handler.accept(unwrap(error));
    });
    return this;
  }

  @Override
  public T blockingGet(int timeout, TimeUnit timeUnit) throws TimeoutException, ExecutionException {
    try {
      return myFuture.get(timeout, timeUnit);
    }
    catch (CancellationException e) {
      return null;
    }
    catch (InterruptedException e) {
      throw new ExecutionException(e);
    }
  }
}
