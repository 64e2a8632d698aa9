package com.selradex.inspections.core;

import org.jetbrains.annotations.NotNull;

/** A package-level function, as {@code path/to/pkg.Func}. */
public final class GoFunctionDescriptor extends GoCallableDescriptor {
  private GoFunctionDescriptor(@NotNull String text) {
    super(text);
  }

  @NotNull
  public static GoFunctionDescriptor of(@NotNull String text) {
    return new GoFunctionDescriptor(text);
  }
}
