/*
 * A type that wraps one inner type, which is null when absent.
 */
package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoPointerType extends GoType {
  @Nullable
  GoType getType();
}
