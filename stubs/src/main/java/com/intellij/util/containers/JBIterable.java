// Stand-in for the IDE platform: a fluent iterable.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

public final class JBIterable<E> implements Iterable<E> {
  private final List<E> myElements;

  private JBIterable(List<E> elements) {
    myElements = elements;
  }

  /**
   * Copies the elements at once, and filter runs eagerly too, while the platform's JBIterable is a
   * lazy view.
   */
  public static <E> JBIterable<E> from(Collection<? extends E> elements) {
    return new JBIterable<>(new ArrayList<>(elements));
  }

  public JBIterable<E> filter(Predicate<? super E> condition) {
    return new JBIterable<>(ContainerUtil.filter(myElements, condition));
  }

  public <C> JBIterable<C> filter(Class<C> type) {
    return new JBIterable<>(ContainerUtil.mapNotNull(myElements, element -> type.isInstance(element) ? type.cast(element) : null));
  }

  public E find(Predicate<? super E> condition) {
    return myElements.stream().filter(condition).findFirst().orElse(null);
  }

  @Override
  public Iterator<E> iterator() {
    return myElements.iterator();
  }

  public <K, V> Map<K, V> toMap(Function<? super E, ? extends K> keyFunction, Function<? super E, ? extends V> valueFunction) {
    Map<K, V> result = new LinkedHashMap<>();
    for (E element : myElements) result.put(keyFunction.apply(element), valueFunction.apply(element));
    return result;
  }
}
