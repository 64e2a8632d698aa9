// Stand-in for the IDE platform: collection helpers.
package com.intellij.util.containers;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ContainerUtil {
  @SafeVarargs
  public static <T> Set<T> newHashSet(T... elements) {
    return new HashSet<>(Arrays.asList(elements));
  }

  public static <T> List<T> createMaybeSingletonList(T element) {
    return element == null ? Collections.emptyList() : Collections.singletonList(element);
  }

  public static <K, V> MultiMap<K, V> groupBy(Iterable<V> collection, com.intellij.util.NotNullFunction<V, K> grouper) {
    MultiMap<K, V> result = new MultiMap<>();
    for (V value : collection) result.putValue(grouper.fun(value), value);
    return result;
  }
}
