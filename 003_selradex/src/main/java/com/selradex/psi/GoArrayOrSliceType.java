package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoArrayOrSliceType extends GoType {
  @Nullable
  GoType getType();
}
