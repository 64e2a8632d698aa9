// Stand-in for the IDE platform: a callback that returns false to stop.
package com.intellij.util;

public interface Processor<T> {
  boolean process(T t);
}
