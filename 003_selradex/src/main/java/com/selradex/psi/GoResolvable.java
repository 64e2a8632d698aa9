/*
 * A composite element that may resolve to a target, null when unresolved, and always has an
 * identifier element.
 */
package com.selradex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoResolvable extends GoCompositeElement {
  @Nullable
  PsiElement resolve();

  @NotNull
  PsiElement getIdentifier();
}
