/*
 * A type parameter used as a type: its required identifier and optional constraint type.
 */
package com.selradex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoTypeParameter extends GoType {
  @NotNull
  PsiElement getIdentifier();

  @Nullable
  GoType getConstraintType();
}
