// Stand-in for the IDE platform: the results of a search, computed as they are asked for.
package com.intellij.util;

import java.util.Collection;

public interface Query<T> {
  T findFirst();

  Collection<T> findAll();

  default boolean forEach(Processor<? super T> processor) {
    for (T t : findAll()) {
      if (!processor.process(t)) return false;
    }
    return true;
  }

  default int count() {
    return findAll().size();
  }
}
