// Stand-in for the IDE platform: a named condition of a pattern.
package com.intellij.patterns;

import com.intellij.util.ProcessingContext;

public abstract class PatternCondition<T> {
  private final String myDebugName;

  public PatternCondition(String debugName) {
    myDebugName = debugName;
  }

  public abstract boolean accepts(T t, ProcessingContext context);

  @Override
  public String toString() {
    return myDebugName;
  }
}
