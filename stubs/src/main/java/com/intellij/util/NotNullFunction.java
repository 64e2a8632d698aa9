// Stand-in for the IDE platform: a function that never returns null.
package com.intellij.util;

public interface NotNullFunction<P, R> {
  R fun(P p);
}
