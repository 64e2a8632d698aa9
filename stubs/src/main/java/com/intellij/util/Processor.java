// Stand-in for the IDE platform: handles one value of a search; false stops it.
package com.intellij.util;

public interface Processor<T> {
  boolean process(T t);
}
