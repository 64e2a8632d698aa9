package com.selradex.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The value of a constant expression.
 */
public final class Value<T> {
  private final T myValue;

  public Value(@NotNull T value) {
    myValue = value;
  }

  /** The text of a string value; null for a value of another kind. */
  @Nullable
  public String getString() {
    return myValue instanceof String ? (String)myValue : null;
  }
}
