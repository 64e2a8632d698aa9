// Stand-in for the IDE platform: a computation of a value.
package com.intellij.openapi.util;

public interface Computable<T> {
  T compute();
}
