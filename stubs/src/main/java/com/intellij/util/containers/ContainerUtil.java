// Stand-in for the IDE platform: collection helpers.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

public final class ContainerUtil {
  @SafeVarargs
  public static <T> Set<T> newHashSet(T... elements) {
    return new HashSet<>(Arrays.asList(elements));
  }

  public static <T> List<T> createMaybeSingletonList(T element) {
    return element == null ? Collections.emptyList() : Collections.singletonList(element);
  }

  public static <T> T getOnlyItem(Collection<? extends T> items) {
    return items.size() == 1 ? items.iterator().next() : null;
  }

  public static <T> Set<T> union(Set<? extends T> set, Set<? extends T> set2) {
    Set<T> result = new HashSet<>(set);
    result.addAll(set2);
    return result;
  }

  public static <T, V> List<V> map(Collection<? extends T> items, Function<? super T, ? extends V> mapping) {
    List<V> result = new ArrayList<>();
    for (T item : items) result.add(mapping.apply(item));
    return result;
  }

  public static <T> List<T> filter(T[] items, Predicate<? super T> condition) {
    List<T> result = new ArrayList<>();
    for (T item : items) {
      if (condition.test(item)) result.add(item);
    }
    return result;
  }

  public static <T> boolean exists(Iterable<? extends T> items, Predicate<? super T> condition) {
    for (T item : items) {
      if (condition.test(item)) return true;
    }
    return false;
  }

  public static <T> void addIfNotNull(Collection<? super T> result, T element) {
    if (element != null) result.add(element);
  }
}
