package com.selradex.psi;

import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.Nullable;

public interface GoTypeOwner extends GoCompositeElement {
  @Nullable
  GoType getGoType(@Nullable ResolveState state);
}
