// Stand-in for the IDE platform: collection helpers.
package com.intellij.util.containers;

import java.util.Comparator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

public final class ContainerUtil {
  @SafeVarargs
  public static <T> Set<T> set(T... elements) {
    return newHashSet(elements);
  }

  @SafeVarargs
  public static <T> Set<T> newHashSet(T... elements) {
    return new HashSet<>(Arrays.asList(elements));
  }

  /**
   * Values are held strongly in this stub, so none is dropped when only weakly reachable, while
   * the platform's map holds its values weakly.
   */
  public static <K, V> java.util.concurrent.ConcurrentMap<K, V> createConcurrentWeakValueMap() {
    return new java.util.concurrent.ConcurrentHashMap<>();
  }

  public static <T> List<T> createMaybeSingletonList(T element) {
    return element == null ? Collections.emptyList() : Collections.singletonList(element);
  }

  public static <T, V> List<V> map(Collection<? extends T> collection, Function<? super T, ? extends V> mapping) {
    List<V> result = new ArrayList<>();
    for (T t : collection) result.add(mapping.apply(t));
    return result;
  }

  public static <T, V> List<V> map(T[] array, Function<? super T, ? extends V> mapping) {
    return map(Arrays.asList(array), mapping);
  }

  public static <T, V> List<V> mapNotNull(Collection<? extends T> collection, Function<? super T, ? extends V> mapping) {
    List<V> result = new ArrayList<>(map(collection, mapping));
    result.removeIf(Objects::isNull);
    return result;
  }

  public static <T, V> Set<V> map2Set(Collection<? extends T> collection, Function<? super T, ? extends V> mapping) {
    return new LinkedHashSet<>(map(collection, mapping));
  }

  public static <T, V> Set<V> map2SetNotNull(Collection<? extends T> collection, Function<? super T, ? extends V> mapping) {
    return new LinkedHashSet<>(mapNotNull(collection, mapping));
  }

  public static <T> List<T> filter(Collection<? extends T> collection, Predicate<? super T> condition) {
    List<T> result = new ArrayList<>();
    for (T t : collection) if (condition.test(t)) result.add(t);
    return result;
  }

  public static <K, V> Map<K, V> filter(Map<K, ? extends V> map, Predicate<? super K> keyCondition) {
    Map<K, V> result = new LinkedHashMap<>();
    map.forEach((key, value) -> {
      if (keyCondition.test(key)) result.put(key, value);
    });
    return result;
  }

  /**
   * Tests the condition on every element before answering, unlike the platform, which stops at the
   * first match, so a condition with side effects sees all elements here.
   */
  public static <T> boolean exists(Collection<? extends T> collection, Predicate<? super T> condition) {
    return !filter(collection, condition).isEmpty();
  }

  public static <T> boolean exists(T[] array, Predicate<? super T> condition) {
    return exists(Arrays.asList(array), condition);
  }

  /**
   * Delegates to exists, so it too tests every element.
   */
  public static <T> boolean or(Collection<? extends T> collection, Predicate<? super T> condition) {
    return exists(collection, condition);
  }

  public static <T> int count(Collection<? extends T> collection, Predicate<? super T> condition) {
    return filter(collection, condition).size();
  }

  @SuppressWarnings("unchecked")
  public static <T, V> V[] map2Array(Collection<? extends T> collection, Class<V> aClass, Function<? super T, ? extends V> mapping) {
    return collection.stream().map(mapping).toArray(size -> (V[])java.lang.reflect.Array.newInstance(aClass, size));
  }

  public static <T, V> V[] map2Array(Collection<? extends T> collection, V[] emptyArray, Function<? super T, ? extends V> mapping) {
    return map(collection, mapping).toArray(emptyArray);
  }

  public static <T> int lastIndexOf(List<? extends T> list, Predicate<? super T> condition) {
    for (int i = list.size() - 1; i >= 0; i--) {
      if (condition.test(list.get(i))) return i;
    }
    return -1;
  }

  public static <T> T getOrElse(List<? extends T> list, int index, T defaultValue) {
    return index >= 0 && index < list.size() ? list.get(index) : defaultValue;
  }

  public static <T> T getLastItem(List<? extends T> list) {
    return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
  }

  public static <T> List<T> emptyList() {
    return List.of();
  }

  public static <T> T find(Iterable<? extends T> iterable, Predicate<? super T> condition) {
    for (T item : iterable) {
      if (condition.test(item)) return item;
    }
    return null;
  }

  public static <T> T find(T[] array, Predicate<? super T> condition) {
    return find(Arrays.asList(array), condition);
  }

  public static <T> void sort(List<T> list, Comparator<? super T> comparator) {
    list.sort(comparator);
  }

  public static <T> T getFirstItem(List<? extends T> list, T defaultItem) {
    return list == null || list.isEmpty() ? defaultItem : list.get(0);
  }

  public static <T> List<T> concat(List<? extends List<? extends T>> lists) {
    List<T> result = new ArrayList<>();
    for (List<? extends T> list : lists) result.addAll(list);
    return result;
  }

  public static <T> T getFirstItem(List<? extends T> list) {
    return list == null || list.isEmpty() ? null : list.get(0);
  }

  public static <T> T getOnlyItem(Collection<? extends T> collection) {
    return collection.size() == 1 ? collection.iterator().next() : null;
  }

  public static <T> Set<T> union(Collection<? extends T> first, Collection<? extends T> second) {
    Set<T> result = new LinkedHashSet<>(first);
    result.addAll(second);
    return result;
  }

  public static <T> List<T> subList(List<T> list, int from) {
    return list.subList(from, list.size());
  }

  public static <T> List<T> concat(List<? extends T> first, List<? extends T> second) {
    List<T> result = new ArrayList<>(first);
    result.addAll(second);
    return result;
  }

  public static <T> void addIfNotNull(Collection<? super T> collection, T element) {
    if (element != null) collection.add(element);
  }

  public static <T> Set<T> notNullize(Set<T> set) {
    return set == null ? Collections.emptySet() : set;
  }

  public static <T> List<T> notNullize(List<T> list) {
    return list == null ? Collections.emptyList() : list;
  }

  public static <K, V> MultiMap<K, V> groupBy(Iterable<V> collection, com.intellij.util.NotNullFunction<V, K> grouper) {
    MultiMap<K, V> result = new MultiMap<>();
    for (V value : collection) result.putValue(grouper.fun(value), value);
    return result;
  }

  public static <T> List<T> filter(T[] items, Predicate<? super T> condition) {
    return filter(Arrays.asList(items), condition);
  }
}
