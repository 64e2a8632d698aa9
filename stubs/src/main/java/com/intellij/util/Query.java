// Stand-in for the IDE platform: the results of a search, computed as they are asked for.
package com.intellij.util;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;

public interface Query<T> {
  T findFirst();

  Collection<T> findAll();

  default boolean forEach(Processor<? super T> processor) {
    for (T t : findAll()) {
      if (!processor.process(t)) return false;
    }
    return true;
  }

  default <R> Query<R> mapping(Function<? super T, ? extends R> mapper) {
    // Runs the whole search now and maps every result, whereas the platform maps results lazily.
    List<R> results = findAll().stream().<R>map(mapper).toList();
    return new Query<>() {
      @Override
      public R findFirst() {
        return results.isEmpty() ? null : results.get(0);
      }

      @Override
      public Collection<R> findAll() {
        return results;
      }
    };
  }

  default T[] toArray(T[] array) {
    return findAll().toArray(array);
  }

  default int count() {
    return findAll().size();
  }
}
