// Stand-in for the IDE platform: runs a computation unless the same computation is already running for the same key
// on this thread.
package com.intellij.openapi.util;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class RecursionManager {
  private static final ThreadLocal<Set<List<Object>>> IN_PROGRESS = ThreadLocal.withInitial(HashSet::new);

  public static <T> T doPreventingRecursion(Object key, boolean memoize, Computable<T> computation) {
    List<Object> id = List.of(computation.getClass(), key);
    if (!IN_PROGRESS.get().add(id)) return null;
    try {
      return computation.compute();
    }
    finally {
      IN_PROGRESS.get().remove(id);
    }
  }
}
