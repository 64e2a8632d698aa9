package com.selradex.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Receives the declarations met while resolving a name; returning false stops the walk.
 */
public abstract class GoScopeProcessor {
  public abstract boolean execute(@NotNull PsiElement element, @NotNull ResolveState state);

  /** Whether all names are wanted, for completion, rather than the one of the reference. */
  public boolean isCompletion() {
    return false;
  }

  /** The name looked for, or null for any. */
  @Nullable
  public String getDesiredName() {
    return null;
  }
}
