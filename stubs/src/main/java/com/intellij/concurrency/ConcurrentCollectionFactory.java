// Stand-in for the IDE platform: concurrent collections; a set by the canonical strategy (equals and hashCode).
package com.intellij.concurrency;

import com.intellij.util.containers.HashingStrategy;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ConcurrentCollectionFactory {
  public static <T> Set<T> createConcurrentSet(HashingStrategy<? super T> strategy) {
    return ConcurrentHashMap.newKeySet();
  }
}
