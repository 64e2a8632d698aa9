// Stand-in for the IDE platform: small object helpers.
package com.intellij.util;

import java.util.function.Function;

public final class ObjectUtils {
  public static <T> T tryCast(Object object, Class<T> aClass) {
    return aClass.isInstance(object) ? aClass.cast(object) : null;
  }

  public static <T, V> V doIfCast(Object object, Class<T> aClass, Function<? super T, ? extends V> function) {
    return aClass.isInstance(object) ? function.apply(aClass.cast(object)) : null;
  }

  public static <T> T notNull(T value, T defaultValue) {
    return value != null ? value : defaultValue;
  }

  public static <T> T chooseNotNull(T first, T second) {
    return first != null ? first : second;
  }

  @SafeVarargs
  public static <T> T coalesce(T... values) {
    for (T value : values) if (value != null) return value;
    return null;
  }

  public static <T, R> R doIfNotNull(T object, Function<? super T, ? extends R> convertor) {
    return object == null ? null : convertor.apply(object);
  }
}
