/*
 * Caches values that are computed asynchronously on the application executor. Entries expire a few
 * seconds after their last access, and the cache holds only a bounded number of them.
 */
package com.intellij.grpc.requests

import com.github.benmanes.caffeine.cache.AsyncLoadingCache
import com.github.benmanes.caffeine.cache.Caffeine
import com.intellij.util.concurrency.AppExecutorUtil
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

open class ExpirableFutureTaskCache<KeyType, ValueType>(
  secondsToExpireAfterAccess: Long = 3,
  maximumSize: Long = 100,
  valueComputation: (KeyType) -> ValueType
) {
  private val asyncCache: AsyncLoadingCache<KeyType, ValueType> = Caffeine
    .newBuilder()
    .expireAfterAccess(secondsToExpireAfterAccess, TimeUnit.SECONDS)
    .maximumSize(maximumSize)
    .executor(AppExecutorUtil.getAppExecutorService())
    .buildAsync { key -> valueComputation(key) }

  /**
   * Concurrent calls for the same key share one pending future, so the value is not computed
   * twice.
   */
  fun get(key: KeyType): CompletableFuture<ValueType> =
    asyncCache.get(key)
}
