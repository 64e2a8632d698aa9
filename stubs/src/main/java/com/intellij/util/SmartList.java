// Stand-in for the IDE platform: a list optimised for zero or one element.
package com.intellij.util;

import java.util.ArrayList;

public final class SmartList<T> extends ArrayList<T> {
  public SmartList() {
  }

  public SmartList(T element) {
    add(element);
  }
}
