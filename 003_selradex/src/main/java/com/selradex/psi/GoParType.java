/*
 * A type that wraps one inner type, which may be null.
 */
package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoParType extends GoType {
  @Nullable
  GoType getType();
}
