// Stand-in for the IDE platform: the results of a search, handed over one at a time.
package com.intellij.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public interface Query<T> {
  boolean forEach(Processor<? super T> processor);

  default Collection<T> findAll() {
    List<T> result = new ArrayList<>();
    forEach(t -> result.add(t));
    return result;
  }
}
