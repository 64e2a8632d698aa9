/*
 * A type that owns type parameters, with an identifier that is never null and an inner type and
 * assign token that may be null.
 */
package com.selradex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoSpecType extends GoType, GoTypeParametersOwner {
  @Nullable
  GoType getType();

  @Nullable
  PsiElement getAssign();

  @NotNull
  PsiElement getIdentifier();
}
