// Stand-in for the IDE platform: small object helpers.
package com.intellij.util;

public final class ObjectUtils {
  public static <T> T tryCast(Object object, Class<T> aClass) {
    return aClass.isInstance(object) ? aClass.cast(object) : null;
  }

  public static <T> T notNull(T value, T defaultValue) {
    return value != null ? value : defaultValue;
  }

  public static <T> T chooseNotNull(T first, T second) {
    return first != null ? first : second;
  }

  public static <T, R> R doIfCast(Object object, Class<T> aClass, java.util.function.Function<? super T, ? extends R> convertor) {
    return aClass.isInstance(object) ? convertor.apply(aClass.cast(object)) : null;
  }

  public static <T, R> R doIfNotNull(T object, java.util.function.Function<? super T, ? extends R> convertor) {
    return object == null ? null : convertor.apply(object);
  }
}
