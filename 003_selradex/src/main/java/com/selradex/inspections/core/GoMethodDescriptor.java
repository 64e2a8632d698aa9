/*
 * Names a method by import path, receiver type text and name; records compare by components, so
 * equal texts match in descriptor sets.
 */
package com.selradex.inspections.core;

import com.selradex.inspections.GoMethodDescriptors;
import com.intellij.openapi.util.Trinity;

import org.jetbrains.annotations.NotNull;

/**
 * A method, written {@code (importPath.Type).Name}, or {@code (*importPath.Type).Name} for a pointer receiver.
 */
public record GoMethodDescriptor(@NotNull String importPath, @NotNull String typeText, @NotNull String name) implements GoCallableDescriptor {
  @NotNull
  public static GoMethodDescriptor of(@NotNull String descriptor) {
    // Parsing is left to GoMethodDescriptors.asParts; when it returns null for text it cannot
    // split, this method throws instead.
    Trinity<String, String, String> parts = GoMethodDescriptors.asParts(descriptor);
    if (parts == null) throw new IllegalArgumentException("Bad method descriptor: " + descriptor);
    return new GoMethodDescriptor(parts.first, parts.second, parts.third);
  }
}
