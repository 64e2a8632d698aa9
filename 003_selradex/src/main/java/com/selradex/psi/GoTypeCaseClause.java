/*
 * Case clause of a type switch, exposing only its optional colon token.
 */
package com.selradex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface GoTypeCaseClause extends GoCompositeElement {
  @Nullable
  PsiElement getColon();
}
