// Stand-in for the IDE platform: a condition on an element.
package com.intellij.patterns;

public interface ElementPattern<T> {
  boolean accepts(Object o);
}
