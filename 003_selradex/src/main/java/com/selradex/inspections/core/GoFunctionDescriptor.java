/*
 * Names a package-level function by import path and name; record equality lets lookup descriptors
 * match table entries.
 */
package com.selradex.inspections.core;

import org.jetbrains.annotations.NotNull;

/**
 * A function, written {@code importPath.Name} as in {@code github.com/jmoiron/sqlx.Get}.
 */
public record GoFunctionDescriptor(@NotNull String importPath, @NotNull String name) implements GoCallableDescriptor {
  @NotNull
  public static GoFunctionDescriptor of(@NotNull String descriptor) {
    // Splits at the last dot, because import paths may contain dots: "github.com/jmoiron/sqlx.Get"
    // gives "github.com/jmoiron/sqlx" and "Get". No dot, or a dot at index 0, throws.
    int dot = descriptor.lastIndexOf('.');
    if (dot <= 0) throw new IllegalArgumentException("Bad function descriptor: " + descriptor);
    return new GoFunctionDescriptor(descriptor.substring(0, dot), descriptor.substring(dot + 1));
  }
}
