// Stand-in for the IDE platform: a test on a value.
package com.intellij.openapi.util;

public interface Condition<T> {
  boolean value(T t);
}
