// Stand-in for the IDE platform: a result that comes later.
package org.jetbrains.concurrency;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * This has fewer members than the platform's Promise, which also has getState, onProcessed and
 * processed.
 */
public interface Promise<T> {
  <R> Promise<R> then(Function<? super T, ? extends R> done);

  <R> Promise<R> thenAsync(Function<? super T, ? extends Promise<R>> done);

  Promise<T> onSuccess(Consumer<? super T> handler);

  Promise<T> onError(Consumer<? super Throwable> handler);

  T blockingGet(int timeout, TimeUnit timeUnit) throws TimeoutException, ExecutionException;
}
