// Stand-in for the IDE platform: patterns that combine patterns.
package com.intellij.patterns;

import java.util.List;

public final class StandardPatterns {
  @SafeVarargs
  public static <T> ElementPattern<T> or(ElementPattern<? extends T>... patterns) {
    return new ElementPattern<>() {
      @Override
      public boolean accepts(Object o) {
        return List.of(patterns).stream().anyMatch(pattern -> pattern.accepts(o));
      }
    };
  }
}
