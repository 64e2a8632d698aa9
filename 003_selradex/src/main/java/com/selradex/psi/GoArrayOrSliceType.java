package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoArrayOrSliceType extends GoType {
  @Nullable
  GoType getType();

  /** The length of an array type whose length is a literal or {@code ...}, counted from the literal; -1 for a slice or another length. */
  int getLength();

  boolean isArray();
}
