// Stand-in for the IDE platform: flags a test sets for the time of a disposable.
package com.intellij.testFramework;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TestModeFlags {
  private static final Map<Key<?>, Object> ourFlags = new ConcurrentHashMap<>();

  public static <T> void set(Key<T> key, T value, Disposable disposable) {
    ourFlags.put(key, value);
    Disposer.register(disposable, () -> ourFlags.remove(key));
  }

  @SuppressWarnings("unchecked")
  public static <T> T get(Key<T> key) {
    return (T)ourFlags.get(key);
  }

  public static boolean is(Key<Boolean> key) {
    return Boolean.TRUE.equals(ourFlags.get(key));
  }
}
