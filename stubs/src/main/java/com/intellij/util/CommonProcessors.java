// Stand-in for the IDE platform: common processors.
package com.intellij.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CommonProcessors {
  public static class CollectProcessor<T> implements Processor<T> {
    private final List<T> myResults = new ArrayList<>();

    /**
     * No accept filter here, unlike the platform's.
     */
    @Override
    public boolean process(T t) {
      myResults.add(t);
      return true;
    }

    public Collection<T> getResults() {
      return myResults;
    }
  }
}
