// Stand-in for the IDE platform: the results of a search.
package com.intellij.util;

import java.util.Collection;
import java.util.List;

public final class Query<T> {
  private final List<T> myResults;

  public Query(List<T> results) {
    myResults = results;
  }

  public Collection<T> findAll() {
    return myResults;
  }

  public int count() {
    return myResults.size();
  }
}
