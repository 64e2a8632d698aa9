// Stand-in for the IDE platform: the results of a search, found at once.
package com.intellij.util;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;

public final class Query<T> {
  private final List<T> myResults;

  public Query(List<T> results) {
    myResults = results;
  }

  public T findFirst() {
    return myResults.isEmpty() ? null : myResults.get(0);
  }

  public Collection<T> findAll() {
    return myResults;
  }

  public boolean forEach(Processor<? super T> processor) {
    for (T result : myResults) {
      if (!processor.process(result)) return false;
    }
    return true;
  }

  public <R> Query<R> mapping(Function<? super T, ? extends R> mapper) {
    return new Query<>(myResults.stream().<R>map(mapper).toList());
  }

  public T[] toArray(T[] array) {
    return myResults.toArray(array);
  }
}
