package com.selradex.inspections.core;

import org.jetbrains.annotations.NotNull;

/** A method, as {@code (*path/to/pkg.Type).Method} or {@code (path/to/pkg.Type).Method}. */
public final class GoMethodDescriptor extends GoCallableDescriptor {
  private GoMethodDescriptor(@NotNull String text) {
    super(text);
  }

  @NotNull
  public static GoMethodDescriptor of(@NotNull String text) {
    return new GoMethodDescriptor(text);
  }
}
