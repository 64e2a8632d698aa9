// Stand-in for the IDE platform: ready-made predicates.
package com.intellij.openapi.util;

public final class Conditions {
  public static <T> Condition<T> instanceOf(Class<?>... classes) {
    return t -> {
      for (Class<?> aClass : classes) {
        if (aClass.isInstance(t)) return true;
      }
      return false;
    };
  }
}
