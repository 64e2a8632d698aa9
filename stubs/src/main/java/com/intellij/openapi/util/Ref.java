// Stand-in for the IDE platform: a mutable holder of one value.
package com.intellij.openapi.util;

public final class Ref<T> {
  private T myValue;

  public static <T> Ref<T> create(T value) {
    Ref<T> ref = new Ref<>();
    ref.set(value);
    return ref;
  }

  public T get() {
    return myValue;
  }

  public void set(T value) {
    myValue = value;
  }
}
