// Stand-in for the IDE platform: a list that keeps each element once, in insertion order.
package com.intellij.util.containers;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OrderedSet<T> extends AbstractList<T> {
  private final List<T> myList = new ArrayList<>();
  private final Set<T> mySet = new HashSet<>();

  @Override
  public boolean add(T t) {
    return mySet.add(t) && myList.add(t);
  }

  @Override
  public T get(int index) {
    return myList.get(index);
  }

  @Override
  public int size() {
    return myList.size();
  }
}
